package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.Action;
import unnamed.Avatar;
import unnamed.Button;
import unnamed.Counter;
import unnamed.DialogManager;
import unnamed.Flyer;
import unnamed.GardenScreen;
import unnamed.Item;
import unnamed.MessageDialog;
import unnamed.Player;
import unnamed.Popup;
import unnamed.Screen;
import unnamed.ScrollState;
import unnamed.TextRenderer;

/**
 * The game's full-screen canvas: it runs the game loop, hands keys and pointer state to the
 * current Screen or to the open menu, panel or dialog, and paints them with the soft-key bar.
 */
public final class GameCanvas extends Canvas implements Runnable {
    /** Milliseconds per frame (20 frames a second). */
    private static final int FRAME_TIME = 50;

    /**
     * Set by the constructor. refreshScreen repaints through it and does nothing while it is still
     * null.
     */
    public static GameCanvas instance;

    /**
     * Set by setSize from the constructor and on every sizeChanged. The centre, gridSize and
     * softKeyHeight below are derived from them.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    /** Width the message dialog is built from. */
    public static int gridSize;
    /** Height of the header band at the top of the garden screens. */
    public static int topBarHeight = 40;
    /** Height of the soft-key bar at the bottom. */
    public static int softKeyHeight;
    /**
     * x the visited owner's header hit box is measured from: the header is drawn at x 2 and its
     * hit box starts 23 px left of this.
     */
    public static int targetX = 25;

    /**
     * Key presses not yet handled, by keypad number: 2 up, 8 down, 4 left, 6 right, 5 fire; the
     * screen that handles a press sets it back to false.
     */
    public static boolean[] keys = new boolean[12];
    /** Keypad keys pressed: 0 to 9, 10 is '*', 11 is '#'; cleared by whoever reads them. */
    public static boolean[] flags = new boolean[12];

    /** A tap ended this frame (set on release, cleared after the frame). */
    public static boolean pointerDown;
    public static int pointerX;
    public static int pointerY;
    /** x where the current or last touch began. */
    public static int pointerDownX;
    /** y of the pointer at the previous frame of a drag; the drag distance is measured from it. */
    public static int dragStartY;
    /** Points of the drag in progress; empty when the pointer is not being dragged. */
    public static Vector touchPoints = new Vector();

    public static Screen currentScreen;
    public static GardenScreen gardenScreen;
    /** The canvas menu of Buttons. */
    public static Popup popupMenu = new Popup();
    /** The open message dialog, or null. */
    public static Popup activeMenu;
    /** The form dialog of text fields. */
    public static DialogManager dialog = DialogManager.getInstance();
    /** The wait notice shown while the server is asked. */
    public static MessageDialog infoBox = new MessageDialog();
    /** The open panel, or null. */
    public static Counter currentPanel;
    /** Scrolls the strip of the open panel. */
    public static ScrollState listScroller = new ScrollState();

    public static RecordStore recordStore;

    private static boolean leftSoftKey;
    private static boolean rightSoftKey;

    /**
     * Written by start and stop on the MIDlet's thread and read by the loop thread, so it is
     * volatile and the loop sees stop.
     */
    private volatile boolean running;

    public GameCanvas() {
        setFullScreenMode(true);
        instance = this;
        // Fills the size fields from the current dimensions, so they hold values even if
        // sizeChanged never comes.
        setSize(getWidth(), getHeight());
        openRecordStore();
    }

    private static void setSize(int w, int h) {
        screenWidth = w;
        screenHeight = h;
        centerX = w / 2;
        centerY = h / 2;
        // Example: a screen 240 wide gives 220.
        gridSize = w - 20;
        // Depends on TextRenderer.font, so the font must be ready before the canvas is built.
        softKeyHeight = TextRenderer.font.height() + 6;
    }

    protected void sizeChanged(int w, int h) {
        setSize(w, h);
    }

    /**
     * Opens the game's record store unless it is open; it stays open until the player exits the
     * game (ExitConfirmAction closes it).
     */
    public static void openRecordStore() {
        // getName throws RecordStoreNotOpenException on a closed store. That is the test for
        // whether a store left in recordStore is still open.
        boolean open = false;
        if (recordStore != null) {
            try {
                recordStore.getName();
                open = true;
            } catch (RecordStoreNotOpenException closed) {
                open = false;
            }
        }
        if (!open) {
            try {
                // true creates the store when it does not exist. On failure recordStore keeps its
                // old value, null or the closed store.
                recordStore = RecordStore.openRecordStore("SkyGarden", true);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the game loop thread.
     */
    public void start() {
        if (!running) {
            running = true;
            new Thread(this).start();
        }
    }

    public void stop() {
        running = false;
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            try {
                // Same lock as paint, so a frame is never stepped while it is being painted.
                synchronized (GameCanvas.class) {
                    step();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            repaint();
            // Waits for the paint to finish, so each stepped frame is painted before the next
            // step.
            serviceRepaints();
            // Example: a frame that took 30 ms sleeps 20. One that took 48 ms or more still sleeps
            // 5, so other threads get time.
            long rest = FRAME_TIME - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 5 ? rest : 5);
            } catch (InterruptedException e) {
                // An interrupt ends the loop.
                running = false;
            }
        }
    }

    /**
     * One frame: the topmost open thing takes the soft keys, keys and taps; the screen always
     * gets its touch update and its per-frame update.
     */
    private static void step() {
        Screen screen = currentScreen;
        if (screen == null) {
            return;
        }
        // The soft keys are taken once and cleared, so a press acts on one frame only.
        boolean left = leftSoftKey;
        boolean right = rightSoftKey;
        leftSoftKey = false;
        rightSoftKey = false;
        if (infoBox.visible) {
            // only the right soft key (Đóng) takes the notice away before the answer comes
            if (right) {
                infoBox.visible = false;
            }
            clearKeys();
            pointerDown = false;
        } else if (activeMenu != null) {
            // On a menu the left soft key works as fire and runs the chosen option.
            if (left) {
                keys[5] = true;
            }
            if (right) {
                activeMenu = null;
            } else {
                activeMenu.update();
            }
            // Keys are cleared so the screen under the menu never sees them.
            clearKeys();
        } else if (dialog.active) {
            if (left) {
                dialog.okButton.action.perform();
            } else if (right) {
                dialog.closeButton.action.perform();
            } else {
                dialog.update();
            }
            clearKeys();
        } else if (popupMenu.active) {
            if (left) {
                keys[5] = true;
            }
            if (right) {
                popupMenu.close();
            } else {
                popupMenu.update();
            }
            clearKeys();
        } else if (currentPanel != null) {
            Counter panel = currentPanel;
            if (left && panel.leftCommand != null) {
                panel.leftCommand.action.perform();
            } else if (right && panel.rightCommand != null) {
                panel.rightCommand.action.perform();
            } else {
                panel.update();
            }
            clearKeys();
        } else {
            if (left && screen.leftCommand != null) {
                screen.leftCommand.action.perform();
            } else if (right && screen.rightCommand != null) {
                screen.rightCommand.action.perform();
            }
        }
        // Runs even under an open menu, panel or dialog.
        screen.updateTouch();
        // Input goes to the screen only when nothing is open over it and no soft-key command
        // switched screens this frame.
        if (currentScreen == screen && activeMenu == null && !dialog.active && !popupMenu.active
                && currentPanel == null && !infoBox.visible) {
            screen.handleInput();
        }
        // currentScreen, not screen, so a screen switched to this frame gets its update at once.
        currentScreen.update();
        listScroller.update();
        // A tap that nothing read this frame is lost.
        pointerDown = false;
        // '*' and '#' count for the frame they come in, like a tap
        flags[10] = flags[11] = false;
        // The next frame's drag distance is measured from where the pointer is now.
        dragStartY = pointerY;
    }

    private static void clearKeys() {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = false;
        }
    }

    /** Frames are stepped, painted and changed by the server's messages one at a time. */
    protected void paint(Graphics g) {
        synchronized (GameCanvas.class) {
            paintFrame(g);
        }
    }

    private void paintFrame(Graphics g) {
        Screen screen = currentScreen;
        if (screen == null) {
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            return;
        }
        screen.paint(g);
        // Clears the translate and clip each layer leaves, so the next layer paints from the
        // screen origin.
        reset(g);
        if (currentPanel != null) {
            currentPanel.paint(g);
            reset(g);
        }
        if (popupMenu.active) {
            popupMenu.paint(g);
            reset(g);
        }
        if (dialog.active) {
            dialog.paint(g);
            reset(g);
        }
        // Painted in the reverse of the order step gives input, so the wait notice is drawn on top
        // of all.
        Popup top = activeMenu;
        if (top != null) {
            top.paint(g);
            reset(g);
        }
        if (infoBox.visible) {
            infoBox.paint(g);
            reset(g);
        }
        // Drawn last, over every layer.
        paintSoftKeys(g, screen);
    }

    private static void reset(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * The bar names what the soft keys do on the topmost open thing: its left and right command,
     * and the screen's centre command in the middle.
     */
    private static void paintSoftKeys(Graphics g, Screen screen) {
        String left = null;
        String center = null;
        String right = null;
        if (infoBox.visible) {
            right = "Đóng";
        } else if (activeMenu != null || popupMenu.active) {
            left = "Chọn";
            right = "Đóng";
        } else if (dialog.active) {
            left = dialog.okButton.text;
            right = dialog.closeButton.text;
        } else if (currentPanel != null) {
            left = label(currentPanel.leftCommand);
            right = label(currentPanel.rightCommand);
        } else {
            left = label(screen.leftCommand);
            // a centre command that is also a side command is named once
            if (screen.centerCommand != screen.leftCommand && screen.centerCommand != screen.rightCommand) {
                center = label(screen.centerCommand);
            }
            right = label(screen.rightCommand);
        }
        int y = screenHeight - softKeyHeight;
        g.setColor(3355443);
        g.fillRect(0, y, screenWidth, softKeyHeight);
        g.setColor(16777215);
        g.drawLine(0, y, screenWidth, y);
        int ty = y + softKeyHeight / 2;
        if (left != null) {
            TextRenderer.drawString(g, left, 3, ty, 16777215, Graphics.LEFT | Graphics.VCENTER);
        }
        if (center != null) {
            TextRenderer.drawString(g, center, centerX, ty, 16777215, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (right != null) {
            TextRenderer.drawString(g, right, screenWidth - 3, ty, 16777215, Graphics.RIGHT | Graphics.VCENTER);
        }
    }

    private static String label(Button b) {
        return b == null ? null : b.text;
    }

    protected void keyPressed(int keyCode) {
        Player.idleTicks = 0;
        // These codes are taken as the left soft key and -7 or -22 as the right one. They set no
        // keys or flags.
        if (keyCode == -6 || keyCode == -21) {
            leftSoftKey = true;
            return;
        }
        if (keyCode == -7 || keyCode == -22) {
            rightSoftKey = true;
            return;
        }
        // Example: KEY_NUM7 sets flags[7].
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            flags[keyCode - KEY_NUM0] = true;
        } else if (keyCode == KEY_STAR) {
            flags[10] = true;
        } else if (keyCode == KEY_POUND) {
            flags[11] = true;
        }
        int action = 0;
        try {
            // Codes with no game action throw. The digit flags set above still stand.
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return;
        }
        switch (action) {
            case UP:
                keys[2] = true;
                break;
            case DOWN:
                keys[8] = true;
                break;
            case LEFT:
                keys[4] = true;
                break;
            case RIGHT:
                keys[6] = true;
                break;
            case FIRE:
                keys[5] = true;
                break;
            default:
                break;
        }
    }

    protected void keyRepeated(int keyCode) {
        // Each repeat counts as a new press.
        keyPressed(keyCode);
    }

    protected void pointerPressed(int x, int y) {
        Player.idleTicks = 0;
        pointerX = x;
        pointerY = y;
        pointerDownX = x;
        // The first drag step is measured from the press point.
        dragStartY = y;
        touchPoints.removeAllElements();
    }

    protected void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        touchPoints.addElement(new int[] { x, y });
    }

    /**
     * A release is a tap: on the soft-key bar it works as the soft key under it (the middle is
     * fire), elsewhere it is handed on as pointerDown.
     */
    protected void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        touchPoints.removeAllElements();
        // The bar is split in thirds. Example: at 240 wide, x below 80 is the left soft key, x 160
        // and over the right one, and the middle is fire.
        if (y >= screenHeight - softKeyHeight) {
            if (x < screenWidth / 3) {
                leftSoftKey = true;
            } else if (x >= screenWidth - screenWidth / 3) {
                rightSoftKey = true;
            } else {
                keys[5] = true;
            }
            // A tap on the bar never becomes pointerDown.
            return;
        }
        pointerDown = true;
    }

    /**
     * Whether the pointer is inside the rectangle x, y, w, h.
     */
    public static boolean hitTest(int x, int y, int w, int h) {
        // The right and bottom edges are outside.
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    /**
     * The items of a strip that show: items of size itemSize from 0 scrolled left by offset, in a
     * window of viewSize. start is the first visible index plus one, end the index after the last
     * one, with extra items more at the end, at most count.
     */
    public static Flyer visibleRange(int offset, int itemSize, int count, int extra, int viewSize) {
        // Example: offset 130, itemSize 50, count 10, extra 1, viewSize 200 gives first 2, so
        // start 3, and end 330/50+1+1 = 8. A negative offset clamps first to 0.
        int first = offset / itemSize;
        if (first < 0) {
            first = 0;
        }
        // end is capped at count only, never raised.
        int end = (offset + viewSize) / itemSize + 1 + extra;
        if (end > count) {
            end = count;
        }
        Flyer range = new Flyer(0, 0);
        range.start = first + 1;
        range.end = end;
        return range;
    }

    /**
     * Shows text with an OK button that closes it.
     */
    public static void showMessage(String text) {
        // Every message dialog takes the wait notice away and replaces any open message dialog.
        infoBox.visible = false;
        MessageDialog d = new MessageDialog();
        d.show(text, new Button("OK", Popup.closeAction), null);
        activeMenu = d;
    }

    /**
     * Asks a yes/no question: "Có" runs the action, "Không" closes the dialog.
     */
    public static void showConfirm(String text, Action yes) {
        infoBox.visible = false;
        Vector options = new Vector();
        options.addElement(new Button("Có", yes));
        options.addElement(new Button("Không", Popup.closeAction));
        MessageDialog d = new MessageDialog();
        d.show(text, new Button("Có", yes), options);
        activeMenu = d;
    }

    /**
     * Shows text whose OK button runs the action.
     */
    public static void showNotice(String text, Action ok) {
        infoBox.visible = false;
        MessageDialog d = new MessageDialog();
        d.show(text, new Button("OK", ok), null);
        activeMenu = d;
    }

    /**
     * Shows a title with the buttons as options that left and right switch and fire runs.
     */
    public static void showMenu(String title, Vector buttons) {
        infoBox.visible = false;
        MessageDialog d = new MessageDialog();
        // buttons needs at least one element. The default button has the first one's text and no
        // action.
        d.show(title, new Button(((Button) buttons.elementAt(0)).text, null), buttons);
        activeMenu = d;
    }

    /**
     * Shows a wait notice without buttons; it goes when the answer arrives (refreshScreen, a
     * message or closeMenu) or when the player closes it with the right soft key.
     */
    public static void showInfo(String text) {
        // The one infoBox is reused. It opens over whatever message dialog is there.
        infoBox.show(text, null, null);
        infoBox.visible = true;
    }

    /**
     * Shows what a quest gave, with the given OK button.
     */
    public static void showRewardDialog(int xp, int money, int rank, int coins, Vector items, Button ok) {
        StringBuffer sb = new StringBuffer("Phần thưởng:");
        if (xp > 0) {
            sb.append("\n+").append(xp).append(" kinh nghiệm");
        }
        if (money > 0) {
            sb.append("\n+").append(money).append(" vàng");
        }
        if (rank > 0) {
            sb.append("\n+").append(rank).append(" dina");
        }
        if (coins > 0) {
            sb.append("\n+").append(coins).append(" xu");
        }
        // items must not be null. Each item adds a line "name xcount".
        for (int i = 0; i < items.size(); i++) {
            Item it = (Item) items.elementAt(i);
            sb.append("\n").append(it.name).append(" x").append(it.count);
        }
        infoBox.visible = false;
        MessageDialog d = new MessageDialog();
        d.show(sb.toString(), ok, null);
        activeMenu = d;
    }

    /**
     * Shows text beside an item's picture; OK runs the action.
     */
    public static void showItemDialog(String text, Action ok, Vector options, Avatar item) {
        infoBox.visible = false;
        MessageDialog d = new MessageDialog();
        d.showWithImage(text, new Button("OK", ok), options, null, item);
        activeMenu = d;
    }

    /**
     * Closes the canvas menu, the message dialog, the form dialog and the wait notice.
     */
    public static void closeMenu() {
        popupMenu.close();
        activeMenu = null;
        dialog.close();
        infoBox.visible = false;
    }

    /**
     * The answer the player waited for is in: the wait notice goes and the screen is redrawn.
     */
    public static void refreshScreen() {
        infoBox.visible = false;
        // Safe to call before the canvas is built.
        if (instance != null) {
            instance.repaint();
        }
    }
}
