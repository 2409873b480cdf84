/*
 * Runs the client through StartCommand with chat lines and checks BazaarFlipMod.activeOffers and
 * the printed output. The offer list and the alert toggles are static and outlive each run, so
 * they are reset before every test, and offers from one run carry into the next within a test.
 */
package uwu.ramona.bazaar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static uwu.ramona.bazaar.StartCommand.run;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import uwu.ramona.bazaar.config.BazaarConfig;

class BazaarFlipModTest {
    private static final String SELL_FILLED = "§6[Bazaar] §eYour Sell Offer for §a1§7x Enchanted Diamond §ewas filled!";
    private static final String BUY_FILLED = "§6[Bazaar] §eYour Buy Order for §a64§7x Wheat §ewas filled!";
    private static final String SELL_ALERT = "[Title] §c§l⚠ TRADE ALERT ⚠\n[Subtitle] §eSell offer completed!\n[Title times] 10/60/10\n"
            + "[Sound] entity.arrow.hit_player volume 1.0 pitch 1.0\n";
    private static final String BUY_ALERT = "[Title] §c§l⚠ TRADE ALERT ⚠\n[Subtitle] §eBuy order completed!\n[Title times] 10/60/10\n";

    @TempDir
    Path gameDir;

    @BeforeEach
    void reset() {
        BazaarFlipMod.activeOffers.clear();
        BazaarConfig.enableSellTitleAlert = true;
        BazaarConfig.enableBuyTitleAlert = true;
    }

    /**
     * Renders each offer as side, count, name and unit price; the price is a double, so 800 prints
     * as 800.0.
     */
    private static List<String> offers() {
        return BazaarFlipMod.activeOffers.stream()
                .map(o -> (o.isBuyOrder ? "buy " : "sell ") + o.count + "x " + o.itemName + " @ " + o.unitPrice)
                .collect(Collectors.toList());
    }

    @Test
    void setupLinesAddOffersAndFilledOrCancelledLinesRemoveThem() throws Exception {
        List<String> lines = List.of(
                "[Bazaar] Buy Order Setup! 2x Enchanted Diamond for 1,600 coins.",
                "§6[Bazaar] §eSell Offer Setup! §a1§7x Enchanted Diamond §efor §6987.5 coins§e.",
                "[Bazaar] Buy Order Setup! 1,280x Wheat for 6,400 coins.",
                "[Bazaar] Sell Offer Setup! some Wheat for free.");
        // The fourth line has no count and no coin amount and adds no offer; every line is still
        // echoed to chat unchanged.
        String printed = run(gameDir, lines.stream().map(line -> "chat " + line).toArray(String[]::new));
        // Buy prices are the total over the count with thousands commas dropped: 1,600 / 2 = 800.0
        // and 6,400 / 1,280 = 5.0.
        assertEquals(List.of("buy 2x Enchanted Diamond @ 800.0", "sell 1x Enchanted Diamond @ 1000.0", "buy 1280x Wheat @ 5.0"), offers());
        assertEquals(lines.stream().map(line -> "[Chat] " + line + "\n").collect(Collectors.joining()), printed);

        // Filled lines remove the offer with that item and side.
        run(gameDir, "chat " + SELL_FILLED, "chat [Bazaar] Your Buy Order for 1,280x Wheat was filled!");
        assertEquals(List.of("buy 2x Enchanted Diamond @ 800.0"), offers());

        // A sell cancel names its item, but a buy cancel gives only the refunded coins, here
        // matched to the 1,600-coin Diamond order.
        run(gameDir, "chat [Bazaar] Sell Offer Setup! 1x Wheat for 5 coins.",
                "chat [Bazaar] Cancelled! Refunded 1x Wheat from cancelling Sell Offer!",
                "chat [Bazaar] Cancelled! Refunded 1,600 coins from cancelling Buy Order!");
        assertEquals(List.of(), offers());
    }

    @Test
    void buyCancelRemovesOnlyTheFirstBuyOrderWithinOneCoinOfTheRefund() throws Exception {
        // The 6,400 refund matches buy totals within one coin: Cactus is 2 off and stays, Wheat at
        // 6,400.5 is first in range and goes, and the exact but later Diamond order stays.
        run(gameDir,
                "chat [Bazaar] Sell Offer Setup! 64x Wheat for 6,400 coins.",
                "chat [Bazaar] Buy Order Setup! 10x Cactus for 6,402 coins.",
                "chat [Bazaar] Buy Order Setup! 1,280x Wheat for 6,400.5 coins.",
                "chat [Bazaar] Buy Order Setup! 2x Enchanted Diamond for 6,400 coins.",
                "chat [Bazaar] Cancelled! Refunded 6,400 coins from cancelling Buy Order!");
        assertEquals(List.of("sell 64x Wheat @ 100.0", "buy 10x Cactus @ 640.2", "buy 2x Enchanted Diamond @ 3200.0"), offers());
    }

    @Test
    void filledLinesShowTradeAlerts() throws Exception {
        String printed = run(gameDir, "chat " + SELL_FILLED, "chat " + BUY_FILLED);
        // Each alert prints before its chat line, since the handler runs at the head of
        // addMessage.
        assertEquals(SELL_ALERT + "[Chat] " + SELL_FILLED + "\n" + BUY_ALERT + "[Chat] " + BUY_FILLED + "\n", printed);
    }

    @Test
    void noAlertWithItsToggleOffOrWithoutAPlayer() throws Exception {
        BazaarConfig.enableSellTitleAlert = false;
        assertEquals("[Chat] " + SELL_FILLED + "\n" + BUY_ALERT + "[Chat] " + BUY_FILLED + "\n",
                run(gameDir, "chat " + SELL_FILLED, "chat " + BUY_FILLED));

        BazaarConfig.enableSellTitleAlert = true;
        BazaarConfig.enableBuyTitleAlert = false;
        assertEquals("[Chat] " + BUY_FILLED + "\n", run(gameDir, "chat " + BUY_FILLED));

        LocalPlayer player = Minecraft.getInstance().player;
        // With no player no alert is printed; the player is put back in finally because the client
        // instance is shared by all tests.
        Minecraft.getInstance().player = null;
        try {
            assertEquals("[Chat] " + SELL_FILLED + "\n", run(gameDir, "chat " + SELL_FILLED));
        } finally {
            Minecraft.getInstance().player = player;
        }
    }
}
