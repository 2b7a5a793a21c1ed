package unnamed;

import main.GameCanvas;

/**
 * "Kết bạn" on the search results: sends a friend request to the selected player.
 */
final class FriendSearchAction
implements Action {
    FriendSearchAction(GardenScreen gardenScreen) {
    }

    public final void perform() {
        Object selected = GameScreens.getInstance().getSelected();
        // instanceof also rejects null, so no selection and a non-player entry both get the
        // prompt.
        if (!(selected instanceof Friend)) {
            GameCanvas.showMessage("Vui lòng chọn người chơi");
            return;
        }
        FriendRequest.getInstance().send((Friend) selected);
    }
}
