/*
 * Opens the config screen in the client started by StartCommand, clicks, types and renders, then
 * checks the printed draw lines, the static BazaarConfig fields and the JSON file saved under the
 * temporary game folder. Because the settings are static and the next start loads the saved file,
 * a later run in one test sees what an earlier run saved.
 */
package uwu.ramona.bazaar.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uwu.ramona.bazaar.StartCommand.run;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;

/**
 * Drives the screen through the stand-in client in its 640x360 window: the left card's controls
 * start at x=120, the right card's at x=340.
 */
class BazaarConfigScreenTest {
    /**
     * Each point falls inside one control; moving a control on the screen means moving its point
     * here.
     */
    private static final String MONITORING = "click 130 65";
    private static final String BG_MONITORING = "click 340 65";
    private static final String ALERT_MODE = "click 340 150";
    private static final String BUY_TITLE = "click 340 205";
    private static final String SELL_TITLE = "click 440 205";
    private static final String HUD_SCALE = "click 130 235";
    private static final String UPDATE_INTERVAL = "click 130 100";
    private static final String MAX_SPEND = "click 130 205";
    private static final String BG_INTERVAL = "click 340 95";
    private static final String THRESHOLD = "click 340 125";
    private static final String WEBHOOK = "click 340 180";
    private static final String SAVE_AND_CLOSE = "click 320 335";
    private static final String BACKSPACE = "key 259";
    private static final String LONG_WEBHOOK = "https://example.invalid/api/webhooks/1234567890/abcdefghijklmnop";
    private static final String ESCAPE = "key 256";

    @TempDir
    Path gameDir;

    /**
     * Values are picked for distinct previews: 3725 s shows as 1h 2m, 90 s as 1m 30s, 1500 as 1.5K
     * and 2000000 as 2M. Single-digit maxSpendLimit and threshold leave one character for one
     * backspace to clear.
     */
    @BeforeEach
    void reset() {
        BazaarConfig.enableMonitoring = true;
        BazaarConfig.enableBackgroundMonitoring = false;
        BazaarConfig.enableBuyTitleAlert = true;
        BazaarConfig.enableSellTitleAlert = true;
        BazaarConfig.updateInterval = 3725;
        BazaarConfig.backgroundMonitoringInterval = 90;
        BazaarConfig.minBuyVolume = 1500;
        BazaarConfig.minSellVolume = 2000000;
        BazaarConfig.maxSpendLimit = 1;
        BazaarConfig.backgroundAlertThreshold = 1;
        BazaarConfig.alertMode = 0;
        BazaarConfig.guiScale = 1;
        BazaarConfig.webhookUrl = "";
    }

    /**
     * Returns the text after prefix on each printed line that contains it, in print order.
     */
    private static List<String> linesAfter(String printed, String prefix) {
        return Arrays.stream(printed.split("\n")).filter(line -> line.contains(prefix))
                .map(line -> line.substring(line.indexOf(prefix) + prefix.length())).collect(Collectors.toList());
    }

    private JsonObject savedFile() throws Exception {
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/bazaarflip.json"))).getAsJsonObject();
    }

    @Test
    void renderShowsCardsLabelsValuesPreviewsAndTheTooltipUnderTheMouse() throws Exception {
        // The spend field goes from 1 to abc and the threshold from 1 to 12.6; the raw text is
        // drawn as typed while the previews show §c? and 13%.
        String printed = run(gameDir, "config bazaarflip",
                MAX_SPEND, BACKSPACE, "type abc", THRESHOLD, BACKSPACE, "type 12.6", "render 130 65");
        for (String shown : List.of("fill 110,35 310,255 #90111111", "fill 330,35 530,255 #90111111",
                "#FFFFFFFF §e§lGeneral & Limits", "#FFFFFFFF §b§lAlerts & Webhook",
                "#FFB0B0B0 Update Interval", "#FFB0B0B0 Min Background Profit", "#FFE0E0E0 3725", "#FFE0E0E0 abc",
                "#FFFFFFFF §61h 2m", "#FFFFFFFF §61m 30s", "#FFFFFFFF §61.5K", "#FFFFFFFF §62M", "#FFFFFFFF §613%", "#FFFFFFFF §6§c?",
                "tooltip 130,65 §6§lMonitoring | Enables/disables real-time flip calculations | when the Bazaar GUI is opened.")) {
            assertTrue(printed.contains(shown + "\n"), shown);
        }
    }

    @Test
    void togglesChangeTheirSettingAndLabelAtOnce() throws Exception {
        String printed = run(gameDir, "config bazaarflip", MONITORING, BG_MONITORING, BUY_TITLE, SELL_TITLE, "render 0 0",
                ALERT_MODE, "render 0 0", ALERT_MODE, "render 0 0", ALERT_MODE, "render 0 0", ALERT_MODE, "render 0 0",
                HUD_SCALE, "render 0 0", HUD_SCALE, "render 0 0", HUD_SCALE, "render 0 0", HUD_SCALE, "render 0 0", HUD_SCALE, "render 0 0");
        assertEquals(List.of(false, true, false, false), List.of(BazaarConfig.enableMonitoring,
                BazaarConfig.enableBackgroundMonitoring, BazaarConfig.enableBuyTitleAlert, BazaarConfig.enableSellTitleAlert));
        for (String shown : List.of(" Monitoring: §cDisabled", "BG Monitoring: §aEnabled", "Buy Title: §cOFF", "Sell Title: §cOFF")) {
            assertTrue(printed.contains(shown + "\n"), shown);
        }
        // The five renders before the HUD clicks show alertMode at 0, then after each click 1, 2,
        // 3 and back to 0.
        assertEquals(List.of("§cNone", "§bChat Only", "§9Discord Only", "§aChat & Discord", "§cNone"),
                linesAfter(printed, "Alert Mode: ").subList(0, 5));
        // Renders 4 to 9 are the last one before the HUD clicks and one after each: guiScale goes
        // from 1 up to 5, then wraps to 1.
        assertEquals(List.of("0.5x", "0.75x", "1.0x", "1.25x", "1.5x", "0.5x"), linesAfter(printed, "HUD Scale: ").subList(4, 10));
    }

    @Test
    void saveAndCloseOrEscapeWritesTheFileThatTheNextStartLoads() throws Exception {
        // Four backspaces clear 3725 before 120 is typed.
        run(gameDir, "config bazaarflip", UPDATE_INTERVAL, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, "type 120",
                WEBHOOK, "type " + LONG_WEBHOOK, SAVE_AND_CLOSE);
        assertNull(Minecraft.getInstance().gui.screen);
        assertEquals(120, savedFile().get("updateInterval").getAsInt());
        assertEquals(LONG_WEBHOOK, savedFile().get("webhookUrl").getAsString());

        // This start first loads the file saved above, so the escape save keeps the webhook.
        run(gameDir, "config bazaarflip", BG_MONITORING, ESCAPE);
        assertNull(Minecraft.getInstance().gui.screen);
        assertTrue(savedFile().get("enableBackgroundMonitoring").getAsBoolean());

        // reset puts updateInterval back to 3725; the 2m preview shows the next start loaded 120
        // from the file.
        reset();
        String printed = run(gameDir, "config bazaarflip", "render 0 0", ESCAPE);
        assertTrue(printed.contains("#FFFFFFFF §62m\n"));
        assertTrue(printed.contains("BG Monitoring: §aEnabled\n"));
        assertEquals(LONG_WEBHOOK, savedFile().get("webhookUrl").getAsString());
    }

    @Test
    void aFieldThatIsNotAWholeNumberKeepsItsValueAndTheRestIsSaved() throws Exception {
        // Typing appends: the threshold text becomes 1.5, not a whole number, so it keeps 1, while
        // the interval becomes 90 then 905.
        run(gameDir, "config bazaarflip", BG_MONITORING, THRESHOLD, "type .5", BG_INTERVAL, "type 5", ESCAPE);
        assertNull(Minecraft.getInstance().gui.screen);
        assertEquals(1, BazaarConfig.backgroundAlertThreshold);
        assertEquals(1, savedFile().get("backgroundAlertThreshold").getAsInt());
        assertEquals(905, savedFile().get("backgroundMonitoringInterval").getAsInt());
        assertTrue(savedFile().get("enableBackgroundMonitoring").getAsBoolean());
    }

    @Test
    void aFailedSaveDoesNotCrashTheGame() throws Exception {
        // A plain file named config makes creating the folder fail; the save error is caught and
        // the screen still closes.
        Files.writeString(gameDir.resolve("config"), "not a folder");
        run(gameDir, "config bazaarflip", SAVE_AND_CLOSE);
        assertNull(Minecraft.getInstance().gui.screen);
    }
}
