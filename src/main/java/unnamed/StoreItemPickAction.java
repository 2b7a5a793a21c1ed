package unnamed;

/**
 * "Chọn" on the store list: the gift entry of the special tab opens the gift item menu, any other
 * item goes to the garden's buy menu.
 */
final class StoreItemPickAction
implements Action {
    private final GardenScreen farm;

    StoreItemPickAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        // With nothing selected, for example on an empty list, the action does nothing.
        if (ListScreen.getInstance().getSelected() == null) {
            return;
        }
        // The shop check comes first; the buy menu opens only when it fails.
        if (GardenScreen.isShopOpen(this.farm)) {
            this.farm.showItemMenu();
            return;
        }
        this.farm.showBuyMenu();
    }
}
