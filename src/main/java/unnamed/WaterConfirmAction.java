/*
 * Guards the water-all request. collectReadyIndices picks slots from the screen's items. Only if
 * it returns at least one does the player get a confirmation that leads to WaterConfirmedAction.
 * Otherwise a plain message is shown and no request is sent.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class WaterConfirmAction
implements Action {
    private GardenScreen farm;

    WaterConfirmAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    @Override
    public final void perform() {
        Vector readySlots = GardenScreen.collectReadyIndices(this.farm.items);
        if (readySlots.size() > 0) {
            GameCanvas.showConfirm("Ch\u1ee9c n\u0103ng t\u01b0\u1edbi n\u01b0\u1edbc to\u00e0n b\u1ed9 s\u1ebd t\u1ed1n 1 dina,b\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd kh\u00f4ng?", new WaterConfirmedAction(this));
        } else {
            GameCanvas.showMessage("Ch\u01b0a c\u00f3 hoa c\u1ea7n t\u01b0\u1edbi n\u01b0\u1edbc");
        }
    }
}
