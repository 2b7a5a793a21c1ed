package unnamed;

import main.GameCanvas;

/**
 * "Cất vào kho" on an empty pot: takes the pot out of the selected slot back into the store; the
 * server's answer (placeItem with -1) empties the slot and counts the pot back.
 */
final class StashItemConfirmAction
implements Action {
    private GardenScreen farm;

    StashItemConfirmAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        GameCanvas.closeMenu();
        // selectedIndex[0] is the pot slot; -1 as the plant empties the slot instead of planting.
        GameManager.getInstance().plant(GardenFloorScreen.gardenType == 0, this.farm.selectedIndex[0], -1);
    }
}
