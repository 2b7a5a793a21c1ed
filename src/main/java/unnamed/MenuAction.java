/*
 * Menu of the friend list, by entry number: an action built with -1 pops "Tìm bạn", "Mời bạn
 * chơi", "Tin nhắn" and close, and each of those buttons holds a MenuAction of its own entry.
 * Finding a player takes two steps: entry 0 opens the name prompt with an entry 1 action as its
 * OK, and entry 1 reads the typed name and sends the search. Entry 2 turns the friend list to
 * invite mode and entry 3 opens the message box.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * "Menu" on the friend list: pops finding a player, inviting friends to play, the message box and
 * close. Built with an entry number it is the action of one of those entries.
 */
final class MenuAction
implements Action {
    private final GardenScreen farm;
    // -1 pops the menu; 0 search prompt, 1 search sent (the prompt's OK), 2 invite list, 3 messages
    private final int entry;

    MenuAction(GardenScreen gardenScreen) {
        this(gardenScreen, -1);
    }

    private MenuAction(GardenScreen gardenScreen, int entry) {
        this.farm = gardenScreen;
        this.entry = entry;
    }

    public final void perform() {
        // Any entry other than 0 to 3, the -1 of the public constructor among them, falls through
        // to building the menu.
        switch (this.entry) {
            case 0: {
                GameCanvas.closeMenu();
                GameCanvas.dialog.show("Nhập tên người chơi cần tìm", new MenuAction(this.farm, 1), 0);
                GameCanvas.dialog.open();
                return;
            }
            case 1: {
                // The name is taken from the prompt's field before the menu is closed and the wait
                // note shown.
                String name = GameCanvas.dialog.textField.getText();
                GameCanvas.closeMenu();
                GameCanvas.showInfo("Xin chờ");
                GameManager.getInstance().searchFriend(name);
                return;
            }
            case 2: {
                GameCanvas.closeMenu();
                // The mode is set before both paths, so the list is shown in invite mode whether
                // it comes from the server now or from the copy already kept.
                GardenScreen.friendListMode = 2;
                if (ItemStore.getInstance().friends == null) {
                    GameCanvas.showInfo("Xin chờ");
                    GameManager.getInstance().requestFriendList();
                    return;
                }
                this.farm.onFriendListReceived(ItemStore.getInstance().friends);
                return;
            }
            case 3: {
                GameCanvas.closeMenu();
                if (MessageBox.getInstance().messages.size() > 0) {
                    MessageBox.getInstance().show(GameCanvas.currentScreen);
                    // The unread count is cleared only when the box really opens, not when it is
                    // empty.
                    ChatState.unreadMessages = 0;
                    return;
                }
                GameCanvas.showMessage("Không có tin nhắn đến");
                return;
            }
        }
        Vector entries = new Vector();
        entries.addElement(new Button("Tìm bạn", new MenuAction(this.farm, 0)));
        entries.addElement(new Button("Mời bạn chơi", new MenuAction(this.farm, 2)));
        entries.addElement(new Button("Tin nhắn", new MenuAction(this.farm, 3)));
        entries.addElement(Counter.closeCommand);
        GameCanvas.popupMenu.show(entries, GameCanvas.centerX, GameCanvas.screenHeight - GameCanvas.softKeyHeight - 65, Graphics.BOTTOM);
    }
}
