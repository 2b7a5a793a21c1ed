/*
 * Shows one player's profile as a screen of kind 5, reached through the single instance's show.
 * show records the player and, when the profile is not already on screen, the screen it replaces;
 * close hands that screen to GameScreens.goBack. The Menu soft key is given only when the player
 * shown is the player object itself. It pops up a list whose three request entries each close the
 * menu, show a wait notice and send one request to GameManager. Input checks flag 11 and the close
 * box before the base fire handling, and paintScene draws the header and six stat lines in a
 * frame.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.SkyGardenMidlet;

/**
 * A player's profile: header, name, id, level, experience, gold and dina. The player's own profile
 * has a "Menu" soft key with the daily quests, the quest in progress and the diary. "Đóng" (or
 * '#', or the close box) goes back to the screen it was opened over.
 */
public final class ProfileScreen extends Screen {
    private static ProfileScreen instance;

    private Friend friend;
    private Screen back;
    private final Button menuCommand;
    private final Button closeCommand;

    private ProfileScreen() {
        super((byte) 5);
        final Vector entries = new Vector();
        entries.addElement(new Button("Nhiệm vụ hằng ngày", new Action() {
            public void perform() {
                GameCanvas.closeMenu();
                GameCanvas.showInfo("Xin chờ");
                GameManager.getInstance().requestDailyQuests();
            }
        }));
        entries.addElement(new Button("Nhiệm vụ đang làm", new Action() {
            public void perform() {
                GameCanvas.closeMenu();
                GameCanvas.showInfo("Xin chờ");
                GameManager.getInstance().requestQuest();
            }
        }));
        entries.addElement(new Button("Nhật ký", new Action() {
            public void perform() {
                GameCanvas.closeMenu();
                GameCanvas.showInfo("Xin chờ");
                GameManager.getInstance().requestDiary();
            }
        }));
        // Counter's shared close entry ends the list, after the three request entries.
        entries.addElement(Counter.closeCommand);
        this.menuCommand = new Button("Menu", new Action() {
            public void perform() {
                // The list is anchored by its bottom 65 pixels above the soft-key bar and centred
                // on centerX, since no horizontal anchor bit is given.
                GameCanvas.popupMenu.show(entries, GameCanvas.centerX, GameCanvas.screenHeight - GameCanvas.softKeyHeight - 65, Graphics.BOTTOM);
            }
        });
        this.closeCommand = new Button("Đóng", new Action() {
            public void perform() {
                close();
            }
        });
        this.rightCommand = this.closeCommand;
    }

    public static ProfileScreen getInstance() {
        if (instance == null) {
            instance = new ProfileScreen();
        }
        return instance;
    }

    /**
     * Shows the player f; the player's own profile gets the menu.
     */
    public final void show(Friend f) {
        this.friend = f;
        // This is an identity test: only the very object held in SkyGardenMidlet.player gets the
        // menu, and any other Friend object gets no left command.
        this.leftCommand = f == SkyGardenMidlet.player ? this.menuCommand : null;
        // Calling show again while the profile is up swaps the player but keeps the first back
        // screen, so close still returns to it.
        if (GameCanvas.currentScreen != this) {
            this.back = GameCanvas.currentScreen;
            onEnter();
        }
        GameCanvas.closeMenu();
    }

    final void close() {
        Screen s = this.back;
        // back is cleared before leaving, and the next show from another screen sets it anew.
        this.back = null;
        GameScreens.goBack(this, s);
    }

    public final void handleInput() {
        if (GameCanvas.flags[11]) {
            // The flag is consumed before closing so it is not handled again on a later frame.
            GameCanvas.flags[11] = false;
            close();
            return;
        }
        if (GameScreens.closeTapped()) {
            close();
            return;
        }
        super.handleInput();
    }

    public final void paintScene(Graphics g) {
        GameScreens.paintTitle(g, "Cá nhân");
        Friend f = this.friend;
        if (f == null) {
            return;
        }
        int y = GameScreens.titleHeight() + 6;
        f.paintHeader(g, (GameCanvas.screenWidth - f.width) / 2, y);
        // The scene is already translated down by scrollOffset, so a clip top of -scrollOffset
        // keeps the clip on the screen's top edge.
        g.setClip(0, -Screen.scrollOffset, GameCanvas.screenWidth, GameCanvas.screenHeight);
        y += f.height + 10;
        // Each row takes the font height plus 4 pixels; the frame starts 4 pixels above the first
        // row and is 8 pixels taller than all rows, e.g. six rows of 16 give 104.
        int lh = TextRenderer.font.height() + 4;
        String[] lines = {
            "Tên: " + f.name,
            "ID: " + f.id,
            "Cấp: " + f.level,
            "Kinh nghiệm: " + f.exp + "/" + f.maxExp,
            "Vàng: " + f.money[0],
            "Dina: " + f.money[1],
        };
        Painter.drawFrame(g, 6, y - 4, GameCanvas.screenWidth - 12, lines.length * lh + 8, false);
        for (int i = 0; i < lines.length; i++) {
            TextRenderer.drawString(g, lines[i], 14, y, GameScreens.TEXT_COLOR, Graphics.LEFT);
            y += lh;
        }
        // Only another player marked as a friend gets this line, drawn 6 pixels below the frame's
        // last row.
        if (f != SkyGardenMidlet.player && f.isFriend) {
            TextRenderer.drawString(g, "Bạn bè", GameCanvas.screenWidth / 2, y + 6, GameScreens.TEXT_COLOR, Graphics.HCENTER);
        }
    }
}
