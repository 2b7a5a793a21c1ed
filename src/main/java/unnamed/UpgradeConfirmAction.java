package unnamed;

import main.GameCanvas;

/**
 * "Nâng cấp" on an empty pot: asks the server to upgrade the pot in the selected slot; its answer
 * (onUpgradeResult) sets the new pot and charges the cost and materials.
 */
final class UpgradeConfirmAction
implements Action {
    private GardenScreen farm;

    UpgradeConfirmAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        // The menu closes before the request goes out.
        GameCanvas.closeMenu();
        // The first argument is true only on garden type 0.
        GameManager.getInstance().upgradePot(GardenFloorScreen.gardenType == 0, this.farm.selectedIndex[0]);
    }
}
