/*
 * Hooks the client chat component so each incoming chat line is checked, with colour codes
 * stripped, against Bazaar notification text. Fill notices can raise an on-screen title alert,
 * plus a sound for sell offers, when the matching config toggle is on. Setup notices record an
 * active offer in BazaarFlipMod's shared list with a derived unit price. Fill and cancel notices
 * remove the offer by item name and side; buy cancellations name no item, so they match the
 * refunded coin total against recorded buy orders.
 */
package uwu.ramona.bazaar.mixin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.sounds.SoundEvents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import uwu.ramona.bazaar.BazaarFlipMod;
import uwu.ramona.bazaar.config.BazaarConfig;

@Mixin(ChatComponent.class)
public class ChatHudMixin {
    /**
     * Used with matches(), so the whole stripped line must fit; group 1 is a count with thousands
     * commas, group 2 the item name, group 3 the coin total.
     */
    private static final Pattern SELL_SETUP = Pattern.compile("\\[Bazaar\\] Sell Offer Setup! ([\\d,]+)x (.+?) for ([\\d,\\.]+) coins\\.");
    private static final Pattern BUY_SETUP = Pattern.compile("\\[Bazaar\\] Buy Order Setup! ([\\d,]+)x (.+?) for ([\\d,\\.]+) coins\\.");
    private static final Pattern SELL_FILLED = Pattern.compile("\\[Bazaar\\] Your Sell Offer for ([\\d,]+)x (.+?) was filled!");
    private static final Pattern BUY_FILLED = Pattern.compile("\\[Bazaar\\] Your Buy Order for ([\\d,]+)x (.+?) was filled!");
    private static final Pattern SELL_CANCEL = Pattern.compile("\\[Bazaar\\] Cancelled! Refunded ([\\d,]+)x (.+?) from cancelling Sell Offer!");
    /**
     * Only a refunded coin amount is captured here, so the offer must later be found by its total
     * rather than its name.
     */
    private static final Pattern BUY_CANCEL = Pattern.compile("\\[Bazaar\\] Cancelled! Refunded ([\\d,\\.]+) coins from cancelling Buy Order!");

    /**
     * Runs at HEAD of this four-argument addMessage overload, before the message is stored or
     * shown.
     */
    @Inject(method = "addMessage(Lnet/minecraft/network/chat/Component;Lnet/minecraft/network/chat/MessageSignature;Lnet/minecraft/client/multiplayer/chat/GuiMessageSource;Lnet/minecraft/client/multiplayer/chat/GuiMessageTag;)V", at = @At("HEAD"))
    private void onAddMessage(Component message, MessageSignature signature, GuiMessageSource source, GuiMessageTag indicator, CallbackInfo ci) {
        String text = message.getString();

        // High-visibility Title alerts for trade completions with individual toggles
        String cleanMessage = text.replaceAll("§.", "").trim();

        // Uses contains rather than the fill patterns, so any line holding the phrase triggers the
        // alert even if it would not fully match.
        if ((cleanMessage.contains("[Bazaar] Your Sell Offer for") && BazaarConfig.enableSellTitleAlert) || 
            (cleanMessage.contains("[Bazaar] Your Buy Order for") && BazaarConfig.enableBuyTitleAlert)) {
            Minecraft client = Minecraft.getInstance();
            if (client.player != null && client.gui != null) {
                String tradeInfo = cleanMessage.contains("Your Sell Offer for") ? "Sell offer completed!" : "Buy order completed!";
                client.gui.hud.setTitle(Component.literal("§c§l⚠ TRADE ALERT ⚠"));
                client.gui.hud.setSubtitle(Component.literal("§e" + tradeInfo));
                // Title timings are in ticks: fade in 10, stay 60, fade out 10.
                client.gui.hud.setTimes(10, 60, 10);
                
                // Add sound effect for sell orders
                if (cleanMessage.contains("Your Sell Offer for")) {
                    client.player.playSound(SoundEvents.ARROW_HIT_PLAYER, 1.0f, 1.0f);
                }
            }
        }

        Matcher m = SELL_SETUP.matcher(cleanMessage);
        if (m.matches()) {
            try {
                // Commas are removed before parsing, so "1,024" becomes 1024; a parse failure
                // skips this branch silently.
                int count = Integer.parseInt(m.group(1).replace(",", ""));
                String itemName = m.group(2);
                double total = Double.parseDouble(m.group(3).replace(",", ""));
                // The sell total is treated as after tax, so the recorded unit price is a
                // reconstructed pre-tax value.
                double unitPrice = estimatePreTaxUnitPrice(total, count);
                BazaarFlipMod.addActiveOffer(itemName, unitPrice, count, false);
            } catch (Exception ignored) {}
        }

        m = BUY_SETUP.matcher(cleanMessage);
        if (m.matches()) {
            try {
                int count = Integer.parseInt(m.group(1).replace(",", ""));
                String itemName = m.group(2);
                double total = Double.parseDouble(m.group(3).replace(",", ""));
                // Buy totals are taken as-is, giving a plain average per unit.
                double unitPrice = total / count;
                BazaarFlipMod.addActiveOffer(itemName, unitPrice, count, true);
            } catch (Exception ignored) {}
        }

        m = SELL_FILLED.matcher(cleanMessage);
        if (m.matches()) {
            try {
                String itemName = m.group(2);
                // The filled count in group 1 is ignored; removal goes only by item name and buy
                // or sell side.
                BazaarFlipMod.removeActiveOffer(itemName, false);
            } catch (Exception ignored) {}
        }

        m = BUY_FILLED.matcher(cleanMessage);
        if (m.matches()) {
            try {
                String itemName = m.group(2);
                BazaarFlipMod.removeActiveOffer(itemName, true);
            } catch (Exception ignored) {}
        }

        m = SELL_CANCEL.matcher(cleanMessage);
        if (m.matches()) {
            try {
                String itemName = m.group(2);
                BazaarFlipMod.removeActiveOffer(itemName, false);
            } catch (Exception ignored) {}
        }

        m = BUY_CANCEL.matcher(cleanMessage);
        if (m.matches()) {
            try {
                double refundedCoins = Double.parseDouble(m.group(1).replace(",", ""));
                // Holds the BazaarFlipMod class lock across the scan and the removal so they act
                // as one step for other code synchronizing on that class.
                synchronized (BazaarFlipMod.class) {
                    BazaarFlipMod.ActiveOffer match = null;
                    for (BazaarFlipMod.ActiveOffer offer : BazaarFlipMod.activeOffers) {
                        if (!offer.isBuyOrder) continue;
                        double total = offer.unitPrice * offer.count;
                        // Allows under one coin of drift, so a recorded 12.3 x 100 = 1230.0
                        // matches a refund of 1229.6; only the first such buy order is removed.
                        if (Math.abs(total - refundedCoins) < 1.0) {
                            match = offer;
                            break;
                        }
                    }
                    if (match != null) {
                        BazaarFlipMod.activeOffers.remove(match);
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Tries each tax rate, divides the per-unit amount by (1 - rate), rounds to one decimal, and
     * keeps the rate whose result lies closest to a tenth. Example: total 98.75 for 1 item gives
     * 98.75 / 0.9875 = 100.0 (diff near zero), beating 0% where 98.75 rounds to 98.8 with diff
     * 0.05.
     */
    private static double estimatePreTaxUnitPrice(double total, int count) {
        double rawUnit = total / count;
        double[] taxRates = {0.0125, 0.01125, 0.01, 0.00875, 0.0075, 0.00625, 0.005, 0.0};
        double bestPrice = rawUnit;
        double minDiff = Double.MAX_VALUE;

        for (double tax : taxRates) {
            double preTax = rawUnit / (1.0 - tax);
            double rounded = Math.round(preTax * 10.0) / 10.0;
            double diff = Math.abs(preTax - rounded);
            // Strict less-than keeps the earlier, higher rate when two rates fit equally well.
            if (diff < minDiff) {
                minDiff = diff;
                bestPrice = rounded;
            }
        }
        return bestPrice;
    }
}
