/*
 * Asks the game manager to connect with argument 3, then shows a short info message.
 */
package unnamed;

import main.GameCanvas;

final class NetworkRetryAction
implements Action {
    NetworkRetryAction(GardenScreen gardenScreen) {
    }

    @Override
    public final void perform() {
        GameManager.getInstance().connect(3);
        GameCanvas.showInfo("Xin ch\u1edd");
    }
}
