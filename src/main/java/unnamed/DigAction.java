package unnamed;

import main.GameCanvas;

/**
 * "Bắt sâu": catches the pests on the selected plant, in the player's own garden or a friend's.
 * The pest goes at once, with a burst over the slot, and the server is told.
 */
final class DigAction
implements Action {
    private GardenScreen farm;

    DigAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        GameCanvas.closeMenu();
        int slot = this.farm.selectedIndex[0];
        GardenItem gardenItem = (GardenItem) this.farm.items[slot];
        // With no pest there is only a message, and the server is not told.
        if (!gardenItem.plant.hasPest) {
            GameCanvas.showMessage("Cây không có sâu");
            return;
        }
        // The pest is cleared locally before the request, without waiting for an answer.
        gardenItem.plant.hasPest = false;
        // The slot maps to the grid by columns; with 4 columns, slot 6 is column 2, row 1.
        int x = this.farm.columnX[slot % this.farm.columns];
        int y = this.farm.rowY[slot / this.farm.columns];
        Particle particle = new Particle();
        particle.count = 10;
        // The burst shows 50 pixels above the slot's point.
        particle.emit(x, y - 50);
        GameManager.getInstance().catchPest(GardenFloorScreen.gardenType == 0, this.farm.ownerId, slot);
    }
}
