/*
 * Guards the collect-all request. If collectNonEmptyIndices returns at least one index for the
 * screen's items, the player gets a confirmation that leads to LoanConfirmedAction. Otherwise a
 * plain message is shown and nothing is sent.
 */
package unnamed;

import main.GameCanvas;

final class LoanConfirmAction
implements Action {
    private GardenScreen farm;

    LoanConfirmAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    @Override
    public final void perform() {
        if (GardenScreen.collectNonEmptyIndices(this.farm.items).size() > 0) {
            GameCanvas.showConfirm("L\u01b0\u1ee3m ti\u1ec1n to\u00e0n b\u1ed9 s\u1ebd m\u1ea5t 1 Dina,b\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd kh\u00f4ng?", new LoanConfirmedAction(this));
        } else {
            GameCanvas.showMessage("Ch\u01b0a c\u00f3 ti\u1ec1n \u0111\u1ec3 l\u01b0\u1ee3m");
        }
    }
}
