package uwu.ramona.bazaar;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;

import uwu.ramona.bazaar.config.BazaarConfig;

/**
 * Client entrypoint. Keeps the player's open Bazaar offers, in the order they were set up, as
 * ChatHudMixin reads them from chat. Changes to the list lock on BazaarFlipMod.class.
 */
public class BazaarFlipMod implements ClientModInitializer {
    public static final List<ActiveOffer> activeOffers = new ArrayList<>();

    @Override
    public void onInitializeClient() {
        BazaarConfig.load();
    }

    public static synchronized void addActiveOffer(String itemName, double unitPrice, int count, boolean isBuyOrder) {
        activeOffers.add(new ActiveOffer(itemName, unitPrice, count, isBuyOrder));
    }

    /**
     * Removes the oldest offer with this item name and side, if there is one.
     */
    public static synchronized void removeActiveOffer(String itemName, boolean isBuyOrder) {
        for (ActiveOffer offer : activeOffers) {
            if (offer.isBuyOrder == isBuyOrder && offer.itemName.equals(itemName)) {
                activeOffers.remove(offer);
                return;
            }
        }
    }

    public static class ActiveOffer {
        public final String itemName;
        public final double unitPrice;
        public final int count;
        public final boolean isBuyOrder;

        public ActiveOffer(String itemName, double unitPrice, int count, boolean isBuyOrder) {
            this.itemName = itemName;
            this.unitPrice = unitPrice;
            this.count = count;
            this.isBuyOrder = isBuyOrder;
        }
    }
}
