/*
 * Opens the friend list in mode 0. If the item store has no friend list yet, it shows an info
 * message and asks the manager to reconnect. Otherwise it hands the cached list straight to the
 * garden screen.
 */
package unnamed;

import main.GameCanvas;

final class FarmLoadAction
implements Action {
    private GardenScreen farm;

    FarmLoadAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    @Override
    public final void perform() {
        GardenScreen.friendListMode = 0;
        if (ItemStore.getInstance().friends == null) {
            GameCanvas.showInfo("Th\u1ebf Gi\u1edbi Game Di \u0110\u1ed9ng \n www.gameportal.example ");
            GameManager.getInstance().reconnect();
        } else {
            this.farm.onFriendListReceived(ItemStore.getInstance().friends);
        }
    }
}
