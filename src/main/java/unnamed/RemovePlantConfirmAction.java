/*
 * Runs after the removal prompt is accepted. It plays the same effect as the direct path, clears
 * the captured item, sends setPlant with -1 and closes the menu. The plot index and position are
 * read when perform runs, not when the prompt opened, so they follow the current selection.
 */
package unnamed;

import main.GameCanvas;

final class RemovePlantConfirmAction
implements Action {
    private RemovePlantAction owner;
    private final GardenItem plant;

    RemovePlantConfirmAction(RemovePlantAction removePlantAction, GardenItem gardenItem) {
        this.owner = removePlantAction;
        this.plant = gardenItem;
    }

    public final void perform() {
        int slot = this.owner.farm.selectedIndex[0];
        int x = this.owner.farm.columnX[slot % this.owner.farm.columns];
        int y = this.owner.farm.rowY[slot / this.owner.farm.columns];
        Effect effect = new Effect();
        effect.start(0, x - 10, y - 40);
        this.plant.clear();
        GameManager.getInstance().setPlant(GardenFloorScreen.gardenType == 0, this.owner.farm.selectedIndex[0], -1);
        GameCanvas.closeMenu();
    }
}
