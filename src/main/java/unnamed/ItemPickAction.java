package unnamed;

/**
 * "Chọn" on the shop list: on the avatar tab (mode 6) the picked avatar is offered to wear, on any
 * other tab the item goes to the garden's buy menu.
 */
final class ItemPickAction
implements Action {
    private final GardenScreen farm;

    ItemPickAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        // With an empty tab nothing is selected, and the pick does nothing.
        if (ListScreen.getInstance().getSelected() == null) {
            return;
        }
        // Only the shown tab's mode decides; the item itself is not checked here.
        if (ListScreen.getInstance().mode == 6) {
            this.farm.offerAvatar();
            return;
        }
        this.farm.showBuyMenu();
    }
}
