/*
 * Sends a fertilize request with this item's id for the plot selected on the menu's garden screen,
 * flagged true only when gardenType is 0.
 */
package unnamed;

final class CropSelectAction
implements Action {
    private CropListMenuAction menu;
    private final FertilizerItem crop;

    CropSelectAction(CropListMenuAction cropListMenuAction, FertilizerItem fertilizer) {
        this.menu = cropListMenuAction;
        this.crop = fertilizer;
    }

    @Override
    public final void perform() {
        GameManager.getInstance().fertilize(GardenFloorScreen.gardenType == 0, this.menu.farm.selectedIndex[0], this.crop.id);
    }
}
