/*
 * Sends the collect-all request through the game manager, then sets GameCanvas.activeMenu to null.
 */
package unnamed;

import main.GameCanvas;

final class LoanConfirmedAction
implements Action {
    LoanConfirmedAction(LoanConfirmAction loanConfirmAction) {
    }

    @Override
    public final void perform() {
        GameManager.getInstance().collectAll();
        GameCanvas.activeMenu = null;
    }
}
