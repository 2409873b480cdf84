/*
 * Shows an in-game screen that edits the static settings in BazaarConfig, laid out as two
 * side-by-side cards of toggle or cycle buttons and text fields. Button clicks write straight into
 * BazaarConfig, while text-field contents are only read back in removed(), which parses them and
 * then calls BazaarConfig.save(). Both the Save and Close button and Escape go through
 * saveAndClose(), which clears the current screen so the close path runs removed(). Each frame,
 * extractRenderState draws the card backgrounds, the widgets, labels with live previews of the
 * typed text, and at most one tooltip. The tooltip is chosen by hover rectangles that repeat the
 * coordinates used in init().
 */
package uwu.ramona.bazaar.config;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class BazaarConfigScreen extends Screen {

    /**
     * The text fields are kept as fields because extractRenderState reads their live text for
     * previews and tooltips, and removed() reads it again to write the config.
     */
    private EditBox updateIntervalField;
    private EditBox minBuyVolumeField;
    private EditBox minSellVolumeField;
    private EditBox maxSpendLimitField;
    private EditBox backgroundAlertThresholdField;
    private EditBox webhookUrlField;
    private EditBox backgroundIntervalField;
    private Button monitoringButton;
    private Button hudScaleButton;
    private Button bgMonitoringButton;
    private Button alertModeButton;
    private Button buyTitleButton;
    private Button sellTitleButton;

    public BazaarConfigScreen() {
        super(Component.literal("BazaarFlip Config"));
    }

    @Override
    protected void init() {
        super.init();

        // The layout constants here (cardY, and the card X offsets of width/2 - 210 and width/2 +
        // 10) are repeated in extractRenderState for the card backgrounds and tooltip rectangles,
        // so changing one copy means changing the other. The Save button's Math.max keeps it at
        // cardY + 225 or lower, just below the 220-high cards.
        int cardY = 35;

        // Left card parameters (General & Limits)
        int leftCardX = this.width / 2 - 210;

        // Right card parameters (Alerts & Discord)
        int rightCardX = this.width / 2 + 10;

        // General & Limits Column
        this.monitoringButton = this.addRenderableWidget(Button.builder(
                Component.literal("Monitoring: " + (BazaarConfig.enableMonitoring ? "§aEnabled" : "§cDisabled")),
                button -> {
                    // This changes only the in-memory value. It reaches disk through
                    // BazaarConfig.save() in removed().
                    BazaarConfig.enableMonitoring = !BazaarConfig.enableMonitoring;
                    // A button's label is built once at creation, so each click handler must
                    // rebuild it with setMessage, or the text would keep showing the old state.
                    button.setMessage(Component.literal("Monitoring: " + (BazaarConfig.enableMonitoring ? "§aEnabled" : "§cDisabled")));
                }
        ).bounds(leftCardX + 10, cardY + 25, 180, 20).build());

        // Each field is seeded from the current config value. What the user types only reaches
        // BazaarConfig when removed() parses it, so other code keeps seeing the old value while
        // the screen is open.
        this.updateIntervalField = new EditBox(this.font, leftCardX + 10, cardY + 60, 180, 16, Component.literal("Interval"));
        this.updateIntervalField.setValue(String.valueOf(BazaarConfig.updateInterval));
        this.addRenderableWidget(this.updateIntervalField);

        this.minBuyVolumeField = new EditBox(this.font, leftCardX + 10, cardY + 95, 180, 16, Component.literal("Min Buy Vol"));
        this.minBuyVolumeField.setValue(String.valueOf(BazaarConfig.minBuyVolume));
        this.addRenderableWidget(this.minBuyVolumeField);

        this.minSellVolumeField = new EditBox(this.font, leftCardX + 10, cardY + 130, 180, 16, Component.literal("Min Sell Vol"));
        this.minSellVolumeField.setValue(String.valueOf(BazaarConfig.minSellVolume));
        this.addRenderableWidget(this.minSellVolumeField);

        this.maxSpendLimitField = new EditBox(this.font, leftCardX + 10, cardY + 165, 180, 16, Component.literal("Max Spend"));
        this.maxSpendLimitField.setValue(String.valueOf(BazaarConfig.maxSpendLimit));
        this.addRenderableWidget(this.maxSpendLimitField);

        // Alerts & Discord Column
        this.bgMonitoringButton = this.addRenderableWidget(Button.builder(
                Component.literal("BG Monitoring: " + (BazaarConfig.enableBackgroundMonitoring ? "§aEnabled" : "§cDisabled")),
                button -> {
                    // This has the same in-memory-only effect as the monitoring toggle; the value
                    // reaches disk only when removed() calls save().
                    BazaarConfig.enableBackgroundMonitoring = !BazaarConfig.enableBackgroundMonitoring;
                    button.setMessage(Component.literal("BG Monitoring: " + (BazaarConfig.enableBackgroundMonitoring ? "§aEnabled" : "§cDisabled")));
                }
        ).bounds(rightCardX + 10, cardY + 25, 180, 20).build());

        this.backgroundIntervalField = new EditBox(this.font, rightCardX + 10, cardY + 55, 180, 16, Component.literal("BG Interval"));
        this.backgroundIntervalField.setValue(String.valueOf(BazaarConfig.backgroundMonitoringInterval));
        this.addRenderableWidget(this.backgroundIntervalField);

        this.backgroundAlertThresholdField = new EditBox(this.font, rightCardX + 10, cardY + 85, 180, 16, Component.literal("Min Profit %"));
        this.backgroundAlertThresholdField.setValue(String.valueOf(BazaarConfig.backgroundAlertThreshold));
        this.addRenderableWidget(this.backgroundAlertThresholdField);

        this.alertModeButton = this.addRenderableWidget(Button.builder(
                Component.literal("Alert Mode: " + getAlertModeName(BazaarConfig.alertMode)),
                button -> {
                    // Cycles 0 → 1 → 2 → 3 → 0. For example, 3 + 1 = 4 and 4 % 4 = 0. A stored
                    // value outside the range is pulled back in on the next click, for example 7
                    // becomes 8 % 4 = 0.
                    BazaarConfig.alertMode = (BazaarConfig.alertMode + 1) % 4;
                    button.setMessage(Component.literal("Alert Mode: " + getAlertModeName(BazaarConfig.alertMode)));
                }
        ).bounds(rightCardX + 10, cardY + 110, 180, 20).build());

        this.webhookUrlField = new EditBox(this.font, rightCardX + 10, cardY + 140, 180, 16, Component.literal("Webhook"));
        // Raises the input limit above EditBox's default before the value is set, so a full
        // webhook URL can be shown and typed without being cut.
        this.webhookUrlField.setMaxLength(1024);
        // setValue runs after setMaxLength, so a stored URL longer than the default limit is not
        // cut when the field is filled.
        this.webhookUrlField.setValue(BazaarConfig.webhookUrl);
        this.addRenderableWidget(this.webhookUrlField);

        // The two title buttons share one 180-wide row: 88 px at +10 to +98, a 4 px gap, then 88
        // px at +102 to +190. This lines their outer edges up with the full-width widgets above.
        this.buyTitleButton = this.addRenderableWidget(Button.builder(
                Component.literal("Buy Title: " + (BazaarConfig.enableBuyTitleAlert ? "§aON" : "§cOFF")),
                button -> {
                    BazaarConfig.enableBuyTitleAlert = !BazaarConfig.enableBuyTitleAlert;
                    button.setMessage(Component.literal("Buy Title: " + (BazaarConfig.enableBuyTitleAlert ? "§aON" : "§cOFF")));
                }
        ).bounds(rightCardX + 10, cardY + 165, 88, 18).build());

        // These bounds must match the second-to-last hover rectangle in extractRenderState, or the
        // Sell Title tooltip shows over the wrong area.
        this.sellTitleButton = this.addRenderableWidget(Button.builder(
                Component.literal("Sell Title: " + (BazaarConfig.enableSellTitleAlert ? "§aON" : "§cOFF")),
                button -> {
                    BazaarConfig.enableSellTitleAlert = !BazaarConfig.enableSellTitleAlert;
                    button.setMessage(Component.literal("Sell Title: " + (BazaarConfig.enableSellTitleAlert ? "§aON" : "§cOFF")));
                }
        ).bounds(rightCardX + 102, cardY + 165, 88, 18).build());

        // Overlay HUD Scale (Left column bottom)
        this.hudScaleButton = this.addRenderableWidget(Button.builder(
                Component.literal("HUD Scale: " + getScaleLabel(BazaarConfig.guiScale)),
                button -> {
                    // Cycles 1 → 2 → 3 → 4 → 5 → 1. For example, 5 % 5 + 1 = 1 and 3 % 5 + 1 = 4.
                    // An out-of-range value such as 0 or 7 becomes 1 or 3 after one click.
                    BazaarConfig.guiScale = (BazaarConfig.guiScale % 5) + 1;
                    button.setMessage(Component.literal("HUD Scale: " + getScaleLabel(BazaarConfig.guiScale)));
                }
        ).bounds(leftCardX + 10, cardY + 195, 180, 18).build());

        // Save and Close button
        this.addRenderableWidget(Button.builder(
                Component.literal("§6Save and Close"),
                button -> saveAndClose()
        ).bounds(this.width / 2 - 100, Math.max(this.height - 30, cardY + 225), 200, 20).build());
    }

    /**
     * Turns the stored scale step 1–5 into its display label. Any other value falls to the default
     * "1.0x", the same label as step 3, so an out-of-range value looks like the normal scale until
     * it is clicked.
     */
    private String getScaleLabel(int scale) {
        return switch (scale) {
            case 1 -> "0.5x";
            case 2 -> "0.75x";
            case 3 -> "1.0x";
            case 4 -> "1.25x";
            case 5 -> "1.5x";
            default -> "1.0x";
        };
    }

    /**
     * Modes 0–3 have their own coloured labels. Any other value shows "Both" without a colour
     * code, and the next click turns it back into a 0–3 mode through the modulo cycle.
     */
    private String getAlertModeName(int mode) {
        return switch (mode) {
            case 0 -> "§cNone";
            case 1 -> "§bChat Only";
            case 2 -> "§9Discord Only";
            case 3 -> "§aChat & Discord";
            default -> "Both";
        };
    }

    /**
     * Runs when the screen is closed. This is where typed field values are applied and the whole
     * config, including the button toggles set earlier, is written out.
     */
    @Override
    public void removed() {
        // Save fields on close. A numeric field whose text is not a whole number keeps its
        // previous value, and everything else is still saved.
        BazaarConfig.updateInterval = parseOrKeep(this.updateIntervalField, BazaarConfig.updateInterval);
        BazaarConfig.minBuyVolume = parseOrKeep(this.minBuyVolumeField, BazaarConfig.minBuyVolume);
        BazaarConfig.minSellVolume = parseOrKeep(this.minSellVolumeField, BazaarConfig.minSellVolume);
        BazaarConfig.maxSpendLimit = parseOrKeep(this.maxSpendLimitField, BazaarConfig.maxSpendLimit);
        BazaarConfig.backgroundAlertThreshold = parseOrKeep(this.backgroundAlertThresholdField, BazaarConfig.backgroundAlertThreshold);
        BazaarConfig.backgroundMonitoringInterval = parseOrKeep(this.backgroundIntervalField, BazaarConfig.backgroundMonitoringInterval);
        // The webhook text is stored exactly as typed, including empty text or surrounding spaces;
        // no parsing or checking is done here.
        BazaarConfig.webhookUrl = this.webhookUrlField.getValue();
        // Saving after every assignment above means the file gets both the parsed fields and the
        // toggle states in one write.
        BazaarConfig.save();
    }

    /**
     * Empty text, decimals, spaces and values beyond int range return the current value.
     */
    private int parseOrKeep(EditBox field, int current) {
        // Any text Integer.parseInt accepts is stored with no range check, so "-5" or "0" become
        // the new setting. Only unparseable text keeps the current value.
        try {
            return Integer.parseInt(field.getValue());
        } catch (NumberFormatException e) {
            // Invalid number: keep the value the screen opened with
            return current;
        }
    }

    /**
     * Nothing is saved here directly. Clearing the screen triggers removed(), which holds the save
     * logic, so both the button and Escape share one save path.
     */
    private void saveAndClose() {
        this.minecraft.gui.setScreen(null);
    }

    /**
     * Runs every frame. It draws the card backgrounds first, then the widgets, then the text
     * labels and previews, and sets a tooltip last.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // These are copies of the init() layout. cardHeight 220 ends the cards at y = 255, which
        // clears the HUD Scale button ending at cardY + 213.
        int cardY = 35;
        int cardWidth = 200;
        int cardHeight = 220;
        int leftCardX = this.width / 2 - 210;
        int rightCardX = this.width / 2 + 10;

        // Draw modern flat cards
        context.fill(leftCardX, cardY, leftCardX + cardWidth, cardY + cardHeight, 0x90111111); // Semi-transparent dark gray
        context.fill(leftCardX, cardY, leftCardX + cardWidth, cardY + 2, 0xFFFFAA00); // Solid gold top line

        context.fill(rightCardX, cardY, rightCardX + cardWidth, cardY + cardHeight, 0x90111111);
        context.fill(rightCardX, cardY, rightCardX + cardWidth, cardY + 2, 0xFF55FFFF); // Aqua top line

        // The card fills come before this call so the widgets drawn by super appear on top of the
        // translucent backgrounds.
        super.extractRenderState(context, mouseX, mouseY, delta);

        // Title
        context.centeredText(this.font, "§6§lBazaarFlip Configuration", this.width / 2, 12, 0xFFFFFFFF);

        // Left Card Titles & Field Labels
        context.text(this.font, "§e§lGeneral & Limits", leftCardX + 10, cardY + 10, 0xFFFFFFFF, true);

        // Update Interval
        context.text(this.font, "Update Interval", leftCardX + 10, cardY + 50, 0xFFB0B0B0, true);
        // Previews reflect the field's current, unsaved text. The x position leftCardX + 190 -
        // width right-aligns the preview so it ends 10 px inside the 200-wide card, level with the
        // widgets' right edge.
        String valUpdate = "§6" + formatTime(this.updateIntervalField.getValue());
        context.text(this.font, valUpdate, leftCardX + 190 - this.font.width(valUpdate), cardY + 50, 0xFFFFFFFF, true);

        // Min Buy Volume
        context.text(this.font, "Min Buy Volume", leftCardX + 10, cardY + 85, 0xFFB0B0B0, true);
        // Volumes are shown in compact form, for example "250000" previews as "250K".
        String valBuy = "§6" + formatCompact(this.minBuyVolumeField.getValue());
        context.text(this.font, valBuy, leftCardX + 190 - this.font.width(valBuy), cardY + 85, 0xFFFFFFFF, true);

        // Min Sell Volume
        context.text(this.font, "Min Sell Volume", leftCardX + 10, cardY + 120, 0xFFB0B0B0, true);
        String valSell = "§6" + formatCompact(this.minSellVolumeField.getValue());
        context.text(this.font, valSell, leftCardX + 190 - this.font.width(valSell), cardY + 120, 0xFFFFFFFF, true);

        // Max Spend Limit
        context.text(this.font, "Max Spend Limit", leftCardX + 10, cardY + 155, 0xFFB0B0B0, true);
        String valSpend = "§6" + formatCompact(this.maxSpendLimitField.getValue());
        context.text(this.font, valSpend, leftCardX + 190 - this.font.width(valSpend), cardY + 155, 0xFFFFFFFF, true);

        // Right Card Titles & Field Labels
        context.text(this.font, "§b§lAlerts & Webhook", rightCardX + 10, cardY + 10, 0xFFFFFFFF, true);

        // BG Interval
        context.text(this.font, "BG Interval", rightCardX + 10, cardY + 45, 0xFFB0B0B0, true);
        // This uses the same time preview as the update interval, for example "90" shows as "1m
        // 30s".
        String valBgInt = "§6" + formatTime(this.backgroundIntervalField.getValue());
        context.text(this.font, valBgInt, rightCardX + 190 - this.font.width(valBgInt), cardY + 45, 0xFFFFFFFF, true);

        // Min Background Profit
        context.text(this.font, "Min Background Profit", rightCardX + 10, cardY + 75, 0xFFB0B0B0, true);
        // The threshold preview rounds to a whole percent, for example "12.6" shows as "13%".
        // removed() itself only accepts whole numbers.
        String valBgProfit = "§6" + formatPercent(this.backgroundAlertThresholdField.getValue());
        context.text(this.font, valBgProfit, rightCardX + 190 - this.font.width(valBgProfit), cardY + 75, 0xFFFFFFFF, true);

        // Webhook URL
        context.text(this.font, "Discord Webhook URL", rightCardX + 10, cardY + 130, 0xFFB0B0B0, true);

        // Draw fields
        this.updateIntervalField.extractRenderState(context, mouseX, mouseY, delta);
        this.minBuyVolumeField.extractRenderState(context, mouseX, mouseY, delta);
        this.minSellVolumeField.extractRenderState(context, mouseX, mouseY, delta);
        this.maxSpendLimitField.extractRenderState(context, mouseX, mouseY, delta);
        this.backgroundIntervalField.extractRenderState(context, mouseX, mouseY, delta);
        this.backgroundAlertThresholdField.extractRenderState(context, mouseX, mouseY, delta);
        this.webhookUrlField.extractRenderState(context, mouseX, mouseY, delta);

        // Tooltips
        List<Component> tooltipText = null;

        // Only one tooltip is shown: the first rectangle that contains the mouse wins. Each
        // rectangle repeats a bound from init(), either as literals or by reading the field's own
        // position, so moving a widget means updating the matching literal here.
        if (isHovered(mouseX, mouseY, leftCardX + 10, cardY + 25, 180, 20)) {
            tooltipText = List.of(
                Component.literal("§6§lMonitoring"),
                Component.literal("Enables/disables real-time flip calculations"),
                Component.literal("when the Bazaar GUI is opened.")
            );
        } else if (isHovered(mouseX, mouseY, this.updateIntervalField.getX(), this.updateIntervalField.getY(), this.updateIntervalField.getWidth(), this.updateIntervalField.getHeight())) {
            tooltipText = List.of(
                Component.literal("§6§lUpdate Interval"),
                Component.literal("How often (seconds) prices are updated"),
                Component.literal("from the Hypixel API while Bazaar GUI is open.")
            );
        } else if (isHovered(mouseX, mouseY, this.minBuyVolumeField.getX(), this.minBuyVolumeField.getY(), this.minBuyVolumeField.getWidth(), this.minBuyVolumeField.getHeight())) {
            tooltipText = List.of(
                Component.literal("§6§lMin Buy Volume"),
                Component.literal("Minimum 7-day buy volume required."),
                Component.literal("Filters out slow/inactive bazaar items.")
            );
        } else if (isHovered(mouseX, mouseY, this.minSellVolumeField.getX(), this.minSellVolumeField.getY(), this.minSellVolumeField.getWidth(), this.minSellVolumeField.getHeight())) {
            tooltipText = List.of(
                Component.literal("§6§lMin Sell Volume"),
                Component.literal("Minimum 7-day sell volume required."),
                Component.literal("Ensures you can resell items fast.")
            );
        } else if (isHovered(mouseX, mouseY, this.maxSpendLimitField.getX(), this.maxSpendLimitField.getY(), this.maxSpendLimitField.getWidth(), this.maxSpendLimitField.getHeight())) {
            tooltipText = List.of(
                Component.literal("§6§lMax Spend Limit"),
                Component.literal("Max coins you are willing to spend"),
                Component.literal("to fill an inventory of a flip item.")
            );
        } else if (isHovered(mouseX, mouseY, rightCardX + 10, cardY + 25, 180, 20)) {
            tooltipText = List.of(
                Component.literal("§6§lBackground Monitoring"),
                Component.literal("Enables scanning and alerts in background"),
                Component.literal("even when not browsing the Bazaar GUI.")
            );
        } else if (isHovered(mouseX, mouseY, this.backgroundIntervalField.getX(), this.backgroundIntervalField.getY(), this.backgroundIntervalField.getWidth(), this.backgroundIntervalField.getHeight())) {
            tooltipText = List.of(
                Component.literal("§6§lBackground Interval"),
                Component.literal("How often (seconds) background monitoring"),
                Component.literal("performs API checks.")
            );
        } else if (isHovered(mouseX, mouseY, this.backgroundAlertThresholdField.getX(), this.backgroundAlertThresholdField.getY(), this.backgroundAlertThresholdField.getWidth(), this.backgroundAlertThresholdField.getHeight())) {
            tooltipText = List.of(
                Component.literal("§6§lMin BG Profit %"),
                Component.literal("Minimum profit margin % required to"),
                Component.literal("trigger a background alert.")
            );
        } else if (isHovered(mouseX, mouseY, rightCardX + 10, cardY + 110, 180, 20)) {
            tooltipText = List.of(
                Component.literal("§6§lAlert Mode"),
                Component.literal("Select destination of background alerts:"),
                Component.literal("Chat only, Discord webhook only, Both, or None.")
            );
        } else if (isHovered(mouseX, mouseY, this.webhookUrlField.getX(), this.webhookUrlField.getY(), this.webhookUrlField.getWidth(), this.webhookUrlField.getHeight())) {
            tooltipText = List.of(
                Component.literal("§6§lDiscord Webhook URL"),
                Component.literal("Paste your Discord Webhook URL here to"),
                Component.literal("receive background alert embedded messages.")
            );
        } else if (isHovered(mouseX, mouseY, rightCardX + 10, cardY + 165, 88, 18)) {
            tooltipText = List.of(
                Component.literal("§6§lBuy Title Alert"),
                Component.literal("Shows a title on screen and plays sound"),
                Component.literal("when a Bazaar Buy Order completes.")
            );
        } else if (isHovered(mouseX, mouseY, rightCardX + 102, cardY + 165, 88, 18)) {
            tooltipText = List.of(
                Component.literal("§6§lSell Title Alert"),
                Component.literal("Shows a title on screen and plays sound"),
                Component.literal("when a Bazaar Sell Offer completes.")
            );
        } else if (isHovered(mouseX, mouseY, leftCardX + 10, cardY + 195, 180, 18)) {
            tooltipText = List.of(
                Component.literal("§6§lHUD Scale"),
                Component.literal("Adjust the visual scale of the Bazaar Flips"),
                Component.literal("overlay display on your screen.")
            );
        }

        // tooltipText stays null when the mouse is over no listed widget, and then no tooltip is
        // set for the next frame.
        if (tooltipText != null) {
            context.setComponentTooltipForNextFrame(this.font, tooltipText, mouseX, mouseY);
        }
    }

    /**
     * Both edges are inclusive, so a box at x = 10 with width 180 matches mouse x from 10 to 190,
     * one pixel wider than the widget.
     */
    private boolean isHovered(int mouseX, int mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    /**
     * Picks the largest suffix the value reaches and strips ".0". For example, "1500" → "1.5K",
     * "2000000" → "2.0M" → "2M", and "999" → "999". Empty text shows nothing, and unparseable text
     * shows a red "?".
     */
    private String formatCompact(String textVal) {
        if (textVal == null || textVal.isEmpty()) return "";
        try {
            double val = Double.parseDouble(textVal);
            if (val >= 1_000_000_000) {
                return String.format("%.1fB", val / 1_000_000_000).replace(".0", "");
            } else if (val >= 1_000_000) {
                return String.format("%.1fM", val / 1_000_000).replace(".0", "");
            } else if (val >= 1_000) {
                return String.format("%.1fK", val / 1_000).replace(".0", "");
            } else {
                return String.format("%.0f", val);
            }
        } catch (NumberFormatException e) {
            return "§c?";
        }
    }

    /**
     * Splits whole seconds into the two largest units and drops the smallest. For example, 3725 →
     * h = 1, m = 125 / 60 = 2 → "1h 2m"; 90 → "1m 30s"; 3600 → "1h". Negative or small values fall
     * through to plain seconds, such as "-5s".
     */
    private String formatTime(String textVal) {
        if (textVal == null || textVal.isEmpty()) return "";
        try {
            int seconds = Integer.parseInt(textVal);
            if (seconds >= 3600) {
                int h = seconds / 3600;
                int m = (seconds % 3600) / 60;
                return m > 0 ? h + "h " + m + "m" : h + "h";
            } else if (seconds >= 60) {
                int m = seconds / 60;
                int s = seconds % 60;
                return s > 0 ? m + "m " + s + "s" : m + "m";
            } else {
                return seconds + "s";
            }
        } catch (NumberFormatException e) {
            return "§c?";
        }
    }

    /**
     * "%.0f%%" rounds to no decimals and escapes the percent sign. Decimal input is accepted here
     * for the preview only.
     */
    private String formatPercent(String textVal) {
        if (textVal == null || textVal.isEmpty()) return "";
        try {
            double val = Double.parseDouble(textVal);
            return String.format("%.0f%%", val);
        } catch (NumberFormatException e) {
            return "§c?";
        }
    }

    /**
     * The superclass runs first, so a key it reports as handled stops here. Otherwise Escape is
     * sent to saveAndClose and consumed with true, and any other key returns false.
     */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (super.keyPressed(event)) {
            return true;
        }
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            this.saveAndClose();
            return true;
        }
        return false;
    }
}
