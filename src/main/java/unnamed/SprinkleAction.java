package unnamed;

import main.GameCanvas;

/**
 * "Tưới nước" for the selected plant only; the server's answer (clearPlot) shows the water.
 */
final class SprinkleAction
implements Action {
    private GardenScreen farm;

    SprinkleAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        // The menu closes first, so it is gone even when only the message follows.
        GameCanvas.closeMenu();
        int slot = this.farm.selectedIndex[0];
        // selectedIndex[0] is the plot slot; the cast expects a GardenItem there.
        GardenItem gardenItem = (GardenItem) this.farm.items[slot];
        // Id -1 is an empty plot; an empty plot or a plant that is not ready sends no request.
        if (gardenItem.plant.id == -1 || !gardenItem.plant.ready) {
            GameCanvas.showMessage("Cây này chưa cần tưới nước");
            return;
        }
        // True while the own garden (type 0) shows; ownerId names whose garden it is.
        GameManager.getInstance().waterPlant(GardenFloorScreen.gardenType == 0, this.farm.ownerId, slot);
    }
}
