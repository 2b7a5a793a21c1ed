/*
 * Shows a fixed info message through GameCanvas, then asks the game manager to disconnect.
 */
package unnamed;

import main.GameCanvas;

final class ConnectionErrorAction
implements Action {
    ConnectionErrorAction(GardenScreen gardenScreen) {
    }

    @Override
    public final void perform() {
        GameCanvas.showInfo("Th\u1ebf Gi\u1edbi Game Di \u0110\u1ed9ng \n www.gameportal.example ");
        GameManager.getInstance().disconnect();
    }
}
