/*
 * Sends the harvest-all request, flagged by whether gardenType is 0, then sets
 * GameCanvas.activeMenu to null.
 */
package unnamed;

import main.GameCanvas;

final class HarvestConfirmedAction
implements Action {
    HarvestConfirmedAction(HarvestConfirmAction harvestConfirmAction) {
    }

    @Override
    public final void perform() {
        GameManager.getInstance().harvestAll(GardenFloorScreen.gardenType == 0);
        GameCanvas.activeMenu = null;
    }
}
