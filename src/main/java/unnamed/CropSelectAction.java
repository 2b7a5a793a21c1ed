package unnamed;

/**
 * Sends a plant-crop request for the selected slot with this crop's id.
 */
final class CropSelectAction
implements Action {
    private CropListMenuAction menu;
    private final Crop2 crop;

    CropSelectAction(CropListMenuAction cropListMenuAction, Crop2 crop2) {
        this.menu = cropListMenuAction;
        this.crop = crop2;
    }

    @Override
    public final void perform() {
        GameManager.getInstance().plantCrop(GardenFloorScreen.gardenType == 0, this.menu.farm.selectedIndex[0], this.crop.id);
    }
}
