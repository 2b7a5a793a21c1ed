package unnamed;

/**
 * "Quay lại": leaves move mode (the moved pot or decoration goes back to where it started), the
 * decorations page and the action-menu state, then puts the garden's soft keys back.
 */
final class BackAction
implements Action {
    private GardenScreen farm;

    BackAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        GardenScreen gardenScreen = this.farm;
        if (gardenScreen.moveMode) {
            Item[] items = gardenScreen.getItems();
            int page = gardenScreen.selectedPage;
            // Swaps back only when the item was moved. swapItems gives the new selected index.
            if (gardenScreen.selectedIndex[page] != gardenScreen.dragFromIndex) {
                gardenScreen.selectedIndex[page] = gardenScreen.swapItems(items, gardenScreen.selectedIndex[page], gardenScreen.dragFromIndex);
            }
            // After the swap back, dragFromIndex holds the moved item again.
            items[gardenScreen.dragFromIndex].selected = false;
            gardenScreen.moveMode = false;
        }
        // Back always returns to page 0.
        gardenScreen.selectedPage = 0;
        gardenScreen.currentCommand = null;
        gardenScreen.updateScrollOffset();
        gardenScreen.updateOption();
    }
}
