package unnamed;

import main.GameCanvas;

/**
 * "Mời" on the invite list: invites the selected friend to play; the invitation reaches the friend
 * as a message.
 */
final class InviteAction
implements Action {
    InviteAction(GardenScreen gardenScreen) {
    }

    public final void perform() {
        Object selected = GameScreens.getInstance().getSelected();
        // The selection must be a friend; no selection, or any other entry, gets a prompt.
        if (!(selected instanceof Friend)) {
            GameCanvas.showMessage("Vui lòng chọn bạn");
            return;
        }
        Friend friend = (Friend) selected;
        GameManager.getInstance().inviteFriend(friend.id);
        // The confirmation shows straight after sending, without waiting for the server.
        GameCanvas.showMessage("Đã gửi lời mời tới " + friend.name);
    }
}
