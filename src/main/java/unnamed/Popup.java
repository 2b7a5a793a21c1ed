package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Something shown over the screen that fire runs a Button of: the canvas menu (a list of Buttons
 * that slides up to its place and closes when an entry is picked) and, through MessageDialog, the
 * message dialogs (which stay until an action closes them).
 */
public class Popup {
    /** Closes the open message dialog. */
    public static final Action closeAction = new Action() {
        public void perform() {
            // Clears the canvas's active menu; this Popup's own fields are left as they are.
            GameCanvas.activeMenu = null;
        }
    };

    /** The Button fire runs: the dialog's button, or the menu's focused entry. */
    public Button button;
    /** The menu is on screen. */
    public boolean active;
    /** The menu has slid up to its place and takes keys and taps. */
    public boolean open;
    /** The dialog is shown (the canvas's wait notice). */
    public boolean visible;

    private Vector entries = new Vector();
    private int focus;
    private int x;
    private int y;
    private int width;
    private int height;
    private int slide;

    /**
     * Shows the buttons as a list whose anchor point is x, y (Graphics anchor bits; the list is
     * centred when no horizontal bit is given), focused on the first.
     */
    public void show(Vector buttons, int x, int y, int anchor) {
        entries = buttons;
        focus = 0;
        button = entries.size() > 0 ? (Button) entries.elementAt(0) : null;
        width = Button.SIZE + 10;
        for (int i = 0; i < entries.size(); i++) {
            // Each entry needs its tile, a 14-pixel gap, its text and 8 more. For example, SIZE 24
            // and text 50 wide give 96; the list takes the widest entry, capped at the screen
            // width.
            int w = Button.SIZE + 14 + TextRenderer.font.width(((Button) entries.elementAt(i)).text) + 8;
            if (w > width) {
                width = w;
            }
        }
        if (width > GameCanvas.screenWidth) {
            width = GameCanvas.screenWidth;
        }
        // One SIZE per entry, with 4 pixels above and 4 below.
        height = entries.size() * Button.SIZE + 8;
        if ((anchor & Graphics.LEFT) != 0) {
            this.x = x;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            this.x = x - width;
        } else {
            this.x = x - width / 2;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            this.y = y - height;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            this.y = y - height / 2;
        } else {
            this.y = y;
        }
        // Only the top and left edges are clamped; listScroll handles a list taller than the room.
        if (this.y < 0) {
            this.y = 0;
        }
        if (this.x < 0) {
            this.x = 0;
        }
        // The list starts this far lower, so it begins just off the bottom of the screen.
        slide = GameCanvas.screenHeight - this.y;
        active = true;
        open = false;
        GameCanvas.infoBox.visible = false;
    }

    public void close() {
        active = false;
        open = false;
    }

    /**
     * Up and down move the menu's focus, a tap on an entry focuses and runs it, and fire runs the
     * focused Button. While the menu is still sliding up nothing is taken.
     */
    public void update() {
        if (active && !open) {
            // The offset shrinks by a third each update, for example 300, 200, 133, 88. Under 4 it
            // snaps to 0 and the menu opens.
            slide = slide * 2 / 3;
            if (slide < 4) {
                slide = 0;
                open = true;
            }
            return;
        }
        int count = entries.size();
        if (count > 0) {
            if (GameCanvas.keys[2]) {
                GameCanvas.keys[2] = false;
                // Adding count-1 instead of subtracting 1 keeps the modulo positive, so up from
                // the first entry wraps to the last.
                focus = (focus + count - 1) % count;
            }
            if (GameCanvas.keys[8]) {
                GameCanvas.keys[8] = false;
                focus = (focus + 1) % count;
            }
            button = (Button) entries.elementAt(focus);
            if (GameCanvas.pointerDown) {
                int top = y - listScroll();
                for (int i = 0; i < count; i++) {
                    // Rows are hit at the same scrolled places paint draws them. The tap sets
                    // fire, so the entry runs in this same update.
                    if (GameCanvas.hitTest(x, top + 4 + i * Button.SIZE, width, Button.SIZE)) {
                        focus = i;
                        button = (Button) entries.elementAt(i);
                        GameCanvas.keys[5] = true;
                        break;
                    }
                }
            }
        }
        if (GameCanvas.keys[5]) {
            GameCanvas.keys[5] = false;
            // A menu closes before its entry runs, so the entry may open another menu.
            if (count > 0) {
                // A message dialog has no entries, so it is not closed here; its own action closes
                // it.
                close();
            }
            if (button != null) {
                button.action.perform();
            }
        }
    }

    /**
     * How far a menu taller than the space above the soft-key bar is moved up so that the focused
     * entry shows.
     */
    private int listScroll() {
        int room = GameCanvas.screenHeight - GameCanvas.softKeyHeight;
        if (height <= room) {
            return 0;
        }
        // Centres the focused entry in the room, clamped to 0..height-room. For example, room 200,
        // SIZE 30 and focus 6 give 4+180+15-100 = 99.
        int s = 4 + focus * Button.SIZE + Button.SIZE / 2 - room / 2;
        if (s < 0) {
            s = 0;
        }
        if (s > height - room) {
            s = height - room;
        }
        return s;
    }

    /**
     * Draws the menu: each entry's tile with its label beside it, the focused one framed.
     */
    public void paint(Graphics g) {
        // While sliding, the list is drawn slide pixels lower.
        int top = y + slide - listScroll();
        // The clip keeps the menu off the soft-key bar.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - GameCanvas.softKeyHeight);
        PanelRenderer.drawPanel(g, x, top, width, height, 7);
        for (int i = 0; i < entries.size(); i++) {
            Button b = (Button) entries.elementAt(i);
            int ey = top + 4 + i * Button.SIZE;
            if (i == focus) {
                g.setColor(16038504);
                // The highlight is drawn before the tile, so the tile lies over it.
                g.fillRect(x + 3, ey, width - 6, Button.SIZE);
                g.setColor(11361554);
                g.drawRect(x + 3, ey, width - 7, Button.SIZE - 1);
            }
            b.paint(g, x + 5, ey);
            // Set again after each tile's paint, so every label is drawn under the same clip.
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - GameCanvas.softKeyHeight);
            TextRenderer.drawString(g, b.text, x + Button.SIZE + 12, ey + Button.SIZE / 2, 10241037,
                    Graphics.LEFT | Graphics.VCENTER);
        }
    }
}
