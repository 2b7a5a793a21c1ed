/*
 * Sends the water-all request, flagged by whether gardenType is 0, then sets GameCanvas.activeMenu
 * to null.
 */
package unnamed;

import main.GameCanvas;

final class WaterConfirmedAction
implements Action {
    WaterConfirmedAction(WaterConfirmAction waterConfirmAction) {
    }

    @Override
    public final void perform() {
        GameManager.getInstance().water(GardenFloorScreen.gardenType == 0);
        GameCanvas.activeMenu = null;
    }
}
