package unnamed;

import main.GameCanvas;

/**
 * "Cường hóa": asks the server to enhance the grown plant in the selected slot; its answer
 * (tryEnhance) shows the result with EnhanceAction.
 */
final class CreateEnhanceAction
implements Action {
    private GardenScreen farm;

    CreateEnhanceAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        GameCanvas.closeMenu();
        // Only the slot in selectedIndex[0] is sent; the result comes back in the server's answer.
        GameManager.getInstance().enhance(GardenFloorScreen.gardenType == 0, this.farm.selectedIndex[0]);
    }
}
