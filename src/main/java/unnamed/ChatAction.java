package unnamed;

import main.GameCanvas;

/**
 * "Chat" on the friend list (and "Trả lời" in the message box): asks the text for the selected
 * friend, then sends it as a chat message.
 */
final class ChatAction
implements Action {
    private final GardenScreen target;
    /** Whom the text goes to; null takes the friend selected in the list. */
    private final Friend to;
    /** This is the dialog's OK: the typed text is sent. */
    private final boolean sending;

    ChatAction(GardenScreen gardenScreen) {
        this(gardenScreen, null, false);
    }

    ChatAction(GardenScreen gardenScreen, Friend to, boolean sending) {
        this.target = gardenScreen;
        this.to = to;
        this.sending = sending;
    }

    public final void perform() {
        if (this.sending) {
            // Read before the menu is closed.
            String text = GameCanvas.dialog.textField.getText();
            GameCanvas.closeMenu();
            // Empty text sends nothing and shows no message.
            if (text.length() == 0) {
                return;
            }
            // to is set here: the only sending action is built below with a chosen friend.
            GameManager.getInstance().sendMessage(this.to.id, text);
            GameCanvas.showMessage("Đã gửi tin nhắn tới " + this.to.name);
            return;
        }
        Friend friend = this.to;
        if (friend == null) {
            Object selected = GameScreens.getInstance().getSelected();
            // instanceof also turns away a null selection.
            if (!(selected instanceof Friend)) {
                GameCanvas.showMessage("Vui lòng chọn bạn");
                return;
            }
            friend = (Friend) selected;
        }
        // The OK action carries the friend, so the text goes to this friend even if the list
        // selection changes later.
        GameCanvas.dialog.show("Chat với " + friend.name, new ChatAction(this.target, friend, true), 0);
        GameCanvas.dialog.open();
    }
}
