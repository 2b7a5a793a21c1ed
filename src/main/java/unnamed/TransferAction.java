/*
 * Opens the level rank list. If the item store holds no ranks yet, it shows an info message and
 * requests rank list 0 from the game manager. Otherwise it sets the garden's category to 0 and
 * passes it the cached ranks.
 */
package unnamed;

import main.GameCanvas;

final class TransferAction
implements Action {
    private CropScreen cropScreen;

    TransferAction(CropScreen cropScreen) {
        this.cropScreen = cropScreen;
    }

    @Override
    public final void perform() {
        if (ItemStore.getInstance().levelRanks == null) {
            GameCanvas.showInfo("Th\u1ebf Gi\u1edbi Game Di \u0110\u1ed9ng \n www.gameportal.example ");
            GameManager.getInstance().requestRankList(0);
        } else {
            this.cropScreen.garden.category = 0;
            this.cropScreen.garden.onRankListReceived(ItemStore.getInstance().levelRanks);
        }
    }
}
