/*
 * Sends the plant request with this item's id for the selected plot. It then remembers the id as
 * the selected kind, which lets PlantMenuAction replant that kind without a menu.
 */
package unnamed;

final class PlantSelectAction
implements Action {
    private PlantMenuAction owner;
    private final GardenItem plant;

    PlantSelectAction(PlantMenuAction plantMenuAction, GardenItem gardenItem) {
        this.owner = plantMenuAction;
        this.plant = gardenItem;
    }

    @Override
    public final void perform() {
        GameManager.getInstance().plant(GardenFloorScreen.gardenType == 0, this.owner.farm.selectedIndex[0], this.plant.id);
        GardenScreen.setSelectedKind(this.owner.farm, this.plant.id);
    }
}
