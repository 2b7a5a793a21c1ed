package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A titled list with up to three soft-key commands: friends, ranks, search results, the diary,
 * the gift list and the top-up entries. Up and down (or a tap) move the selection, fire or a tap
 * on the selected row runs the centre command, '#' or the close box in the title bar goes back to
 * the screen the list was opened over.
 */
public final class GameScreens extends Screen {
    /** Height of one list row. */
    static final int ROW = 34;
    /** Colours of the title bar, the rows and the text. */
    static final int BAR_COLOR = 8143113;
    static final int ROW_COLOR = 16770229;
    static final int FOCUS_COLOR = 16038504;
    static final int TEXT_COLOR = 10241037;

    private static GameScreens instance;

    /** Set while a list screen goes back to the screen it was opened over. */
    static boolean returning;

    private Vector list = new Vector();
    private String title = "";
    private int selected;
    private int top;
    /** The screen shown before the list, shown again when it closes. */
    private Screen back;
    /** Drag distance not yet turned into rows, and whether the current touch dragged. */
    private int dragRest;
    private boolean dragged;

    /** "Đóng": back to the screen the list was opened over. */
    private final Button closeCommand = new Button("Đóng", new Action() {
        public void perform() {
            close();
        }
    });

    private GameScreens() {
        super((byte) 1);
    }

    public static GameScreens getInstance() {
        if (instance == null) {
            instance = new GameScreens();
        }
        return instance;
    }

    /**
     * Takes the rows to show (held by reference); the selection goes back to the first row.
     */
    public final void setList(Vector list) {
        // A null list becomes empty so size checks never fail. The caller's Vector is shared, so
        // later edits to it show after refresh.
        this.list = list != null ? list : new Vector();
        this.selected = 0;
        this.top = 0;
    }

    /**
     * Shows the list under the title with the three commands. When a soft key is left free the
     * close command takes it (right first, then left, then centre).
     */
    public final void show(String title, Button left, Button center, Button right) {
        this.title = title;
        // Only the first free soft key, tried right, then left, then centre, gets the close
        // command. Any other null key stays empty.
        if (right == null) {
            right = this.closeCommand;
        } else if (left == null) {
            left = this.closeCommand;
        } else if (center == null) {
            center = this.closeCommand;
        }
        this.leftCommand = left;
        this.centerCommand = center;
        this.rightCommand = right;
        // Calling show again on the open list only changes its title and commands. The saved back
        // screen is kept rather than replaced by the list itself.
        if (GameCanvas.currentScreen != this) {
            this.back = GameCanvas.currentScreen;
            onEnter();
        }
        GameCanvas.closeMenu();
    }

    /**
     * The selected row, or null when the list is empty.
     */
    public final Object getSelected() {
        if (this.selected < 0 || this.selected >= this.list.size()) {
            return null;
        }
        return this.list.elementAt(this.selected);
    }

    /**
     * The rows may have changed: the selection is kept inside the list and the screen redrawn.
     */
    public final void refresh() {
        // On an empty list this gives -1, which the next check turns into 0.
        if (this.selected >= this.list.size()) {
            this.selected = this.list.size() - 1;
        }
        if (this.selected < 0) {
            this.selected = 0;
        }
        keepVisible();
        GameCanvas.refreshScreen();
    }

    /**
     * Goes back to the screen the list was opened over.
     */
    public final void close() {
        // The back screen is cleared before leaving, so a later close without a new show falls
        // back to the garden.
        Screen s = this.back;
        this.back = null;
        goBack(this, s);
    }

    /**
     * Shows again the screen the list screen from was opened over (the garden when none is
     * known), after closing the menus and dialogs.
     */
    static void goBack(Screen from, Screen to) {
        GameCanvas.closeMenu();
        if (to == null) {
            to = GameCanvas.gardenScreen;
        }
        // The list never goes back to itself, so a missing or self-referencing back screen cannot
        // loop.
        if (to != null && to != from) {
            // The flag is true only while the target's onEnter runs, so that screen can tell a
            // return from a fresh open.
            returning = true;
            to.onEnter();
            returning = false;
        }
    }

    /** Rows that fit between the title bar and the soft-key bar. */
    private int visibleRows() {
        // Example: height 320, soft keys 30 and title 24 give 266 / 34 = 7 rows. At least one row
        // is kept so the paging sums still work on tiny screens.
        int rows = (GameCanvas.screenHeight - GameCanvas.softKeyHeight - titleHeight()) / ROW;
        return rows < 1 ? 1 : rows;
    }

    private void keepVisible() {
        int rows = visibleRows();
        if (this.selected < this.top) {
            this.top = this.selected;
        }
        if (this.selected >= this.top + rows) {
            this.top = this.selected - rows + 1;
        }
        // Keeps the last page full: 10 rows with 7 visible allow top 0 to 3. A list shorter than a
        // page gives a negative top, which the next check resets to 0.
        if (this.top > this.list.size() - rows) {
            this.top = this.list.size() - rows;
        }
        if (this.top < 0) {
            this.top = 0;
        }
    }

    public final void updateTouch() {
        if (GameCanvas.touchPoints.size() > 0) {
            // The remainder carries over between frames, so small moves add up. For example, 40
            // pixels scroll one row and leave 6.
            this.dragRest += GameCanvas.pointerY - GameCanvas.dragStartY;
            // Moves of up to 5 pixels still count as a tap, not a drag.
            if (Math.abs(this.dragRest) > 5) {
                this.dragged = true;
            }
            // dragging down shows earlier rows
            while (this.dragRest >= ROW) {
                this.dragRest -= ROW;
                this.top--;
            }
            while (this.dragRest <= -ROW) {
                this.dragRest += ROW;
                this.top++;
            }
            // When the list fits on one page this max is negative. The lower clamp after it
            // therefore has to come second.
            int max = this.list.size() - visibleRows();
            if (this.top > max) {
                this.top = max;
            }
            if (this.top < 0) {
                this.top = 0;
            }
        }
        super.updateTouch();
    }

    public final void handleInput() {
        // This flag is consumed and closes the list before any tap or key is looked at.
        if (GameCanvas.flags[11]) {
            GameCanvas.flags[11] = false;
            close();
            return;
        }
        if (GameCanvas.pointerDown) {
            // A touch that scrolled is not taken as a tap, and the drag state starts fresh for the
            // next touch.
            if (this.dragged) {
                this.dragged = false;
                this.dragRest = 0;
            } else if (closeTapped()) {
                close();
                return;
            } else {
                int y = titleHeight();
                int rows = visibleRows();
                // The hit rows follow the same layout as paintScene, so a tap maps to the row
                // drawn under it.
                for (int i = this.top; i < this.list.size() && i < this.top + rows; i++) {
                    if (GameCanvas.hitTest(0, y, GameCanvas.screenWidth, ROW)) {
                        // a tap on the selected row runs the centre command
                        if (i == this.selected) {
                            GameCanvas.keys[5] = true;
                        }
                        this.selected = i;
                        break;
                    }
                    y += ROW;
                }
            }
        }
        if (GameCanvas.keys[2]) {
            GameCanvas.keys[2] = false;
            // The selection stops at both ends and does not wrap.
            if (this.selected > 0) {
                this.selected--;
            }
            keepVisible();
        } else if (GameCanvas.keys[8]) {
            GameCanvas.keys[8] = false;
            if (this.selected < this.list.size() - 1) {
                this.selected++;
            }
            keepVisible();
        }
        // Runs after the row tap, so the key set for a second tap is handled in the same frame.
        super.handleInput();
    }

    public final void paintScene(Graphics g) {
        paintTitle(g, this.title);
        int y = titleHeight();
        int rows = visibleRows();
        if (this.list.size() == 0) {
            TextRenderer.drawString(g, "Danh sách trống", GameCanvas.centerX, y + ROW / 2, TEXT_COLOR,
                    Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        for (int i = this.top; i < this.list.size() && i < this.top + rows; i++) {
            paintRow(g, this.list.elementAt(i), i, y, i == this.selected);
            y += ROW;
        }
    }

    /**
     * One row: a player shows name and level, an item its picture, name and count, a diary line
     * its text.
     */
    private static void paintRow(Graphics g, Object o, int index, int y, boolean focused) {
        int w = GameCanvas.screenWidth;
        g.setColor(focused ? FOCUS_COLOR : ROW_COLOR);
        g.fillRect(2, y + 1, w - 4, ROW - 2);
        g.setColor(BAR_COLOR);
        g.drawRect(2, y + 1, w - 5, ROW - 3);
        int cy = y + ROW / 2;
        if (o instanceof Friend) {
            Friend f = (Friend) o;
            TextRenderer.drawString(g, (index + 1) + ". " + f.name, 6, cy, TEXT_COLOR, Graphics.LEFT | Graphics.VCENTER);
            TextRenderer.drawString(g, "Cấp " + f.level, w - 6, cy, TEXT_COLOR, Graphics.RIGHT | Graphics.VCENTER);
        } else if (o instanceof Item) {
            Item it = (Item) o;
            it.paint(g, 4, y + (ROW - Item.BOX) / 2);
            // The clip goes back to the full screen, shifted by scrollOffset, before the name and
            // count are drawn, whatever clip the picture left.
            g.setClip(0, -Screen.scrollOffset, w, GameCanvas.screenHeight);
            TextRenderer.drawString(g, it.name, 8 + Item.BOX, cy, TEXT_COLOR, Graphics.LEFT | Graphics.VCENTER);
            if (it.count > 0) {
                TextRenderer.drawString(g, "x" + it.count, w - 6, cy, TEXT_COLOR, Graphics.RIGHT | Graphics.VCENTER);
            }
        } else if (o instanceof Entry) {
            TextRenderer.drawString(g, ((Entry) o).name, 6, cy, TEXT_COLOR, Graphics.LEFT | Graphics.VCENTER);
        } else if (o != null) {
            // Any other object shows its toString. A null row shows only its box.
            TextRenderer.drawString(g, o.toString(), 6, cy, TEXT_COLOR, Graphics.LEFT | Graphics.VCENTER);
        }
    }

    /** Height of the title bar of the list screens. */
    static int titleHeight() {
        // Example: a 16-pixel font gives a 24-pixel bar.
        return TextRenderer.font.height() + 8;
    }

    /**
     * The title bar of the list screens: the title in the middle and the close box at the right.
     */
    static void paintTitle(Graphics g, String title) {
        int h = titleHeight();
        int w = GameCanvas.screenWidth;
        g.setColor(BAR_COLOR);
        g.fillRect(0, 0, w, h);
        TextRenderer.drawString(g, title, w / 2, h / 2, 16777215, Graphics.HCENTER | Graphics.VCENTER);
        g.setColor(16777215);
        // With h 24 and width 240 the box is drawn from x 218, 19 pixels square, with the cross
        // inside it.
        g.drawRect(w - h + 2, 2, h - 5, h - 5);
        g.drawLine(w - h + 5, 5, w - 6, h - 6);
        g.drawLine(w - h + 5, h - 6, w - 6, 5);
    }

    /** Whether this frame's tap hit the close box of the title bar. */
    static boolean closeTapped() {
        int h = titleHeight();
        // The tap area is the whole h by h square at the right of the bar, a little larger than
        // the drawn box.
        return GameCanvas.pointerDown && GameCanvas.hitTest(GameCanvas.screenWidth - h, 0, h, h);
    }
}
