package unnamed;

import main.GameCanvas;

/**
 * "Cất vào kho" on a decoration: takes it off the selected plot back into the store; the server's
 * answer (placePlot with -1) empties the plot and counts the item back.
 */
final class StashConfirmAction
implements Action {
    private GardenScreen farm;

    StashConfirmAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        GameCanvas.closeMenu();
        // selectedIndex[1] is the decoration plot; -1 as the item takes the decoration off instead
        // of placing one.
        GameManager.getInstance().placeDecoration(GardenFloorScreen.gardenType == 0, this.farm.selectedIndex[1], -1);
    }
}
