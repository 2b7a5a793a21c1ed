/*
 * Harvests the selected plot. When gardenType is 0, it first marks the plant not ready and plays
 * an effect and a 10-particle burst 50 pixels above the plot. The harvest request is sent for
 * either type, and afterwards the screen is flagged as confirm-pending.
 */
package unnamed;

final class HarvestPlantAction
implements Action {
    private GardenScreen farm;

    HarvestPlantAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        if (GardenFloorScreen.gardenType == 0) {
            Particle particle;
            int slot = this.farm.selectedIndex[0];
            ((GardenItem)this.farm.items[slot]).plant.ready = false;
            // Slots are laid out row by row: with 4 columns, slot 6 is column 6 % 4 = 2 and row 6
            // / 4 = 1.
            int x = this.farm.columnX[slot % this.farm.columns];
            int y = this.farm.rowY[slot / this.farm.columns];
            Effect effect = new Effect();
            effect.start(1, x + 10, y - 50);
            particle = new Particle();
            particle.count = 10;
            particle.lifetime = 60;
            particle.emit(x, y - 50);
        }
        GameManager.getInstance().harvestPlant(GardenFloorScreen.gardenType == 0, this.farm.ownerId, this.farm.selectedIndex[0]);
        GardenScreen.setConfirmPending(this.farm, true);
    }
}
