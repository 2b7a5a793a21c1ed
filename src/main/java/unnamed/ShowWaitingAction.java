/*
 * Shows a short info message, then asks the game manager to request the notice.
 */
package unnamed;

import main.GameCanvas;

final class ShowWaitingAction
implements Action {
    ShowWaitingAction(CropScreen cropScreen) {
    }

    @Override
    public final void perform() {
        GameCanvas.showInfo("Xin ch\u1edd");
        GameManager.getInstance().requestNotice();
    }
}
