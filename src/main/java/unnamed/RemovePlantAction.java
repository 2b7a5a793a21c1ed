/*
 * Clears the selected plot's plant. A plant with status -49 is cleared at once: an effect starts
 * 10 pixels left of and 40 pixels above the plot, the local item is cleared, and setPlant is sent
 * with -1. Any other status first asks for confirmation through RemovePlantConfirmAction, which
 * receives the item to clear.
 */
package unnamed;

import main.GameCanvas;

final class RemovePlantAction
implements Action {
    final GardenScreen farm;

    RemovePlantAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        GardenItem gardenItem = (GardenItem)this.farm.items[this.farm.selectedIndex[0]];
        if (gardenItem.plant.status == -49) {
            int slot = this.farm.selectedIndex[0];
            int x = this.farm.columnX[slot % this.farm.columns];
            int y = this.farm.rowY[slot / this.farm.columns];
            Effect effect = new Effect();
            effect.start(0, x - 10, y - 40);
            gardenItem.clear();
            GameManager.getInstance().setPlant(GardenFloorScreen.gardenType == 0, this.farm.selectedIndex[0], -1);
        } else {
            GameCanvas.showConfirm("B\u1ea1n c\u00f3 mu\u1ed1n ph\u00e1 c\u00e2y tr\u1ed3ng", new RemovePlantConfirmAction(this, gardenItem));
        }
    }
}
