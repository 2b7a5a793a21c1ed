package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Base of every screen the canvas shows: its three soft-key commands, the shared vertical scroll
 * and the hooks the game loop calls each frame (updateTouch, handleInput, update, paint).
 */
public abstract class Screen {
    /** Current vertical scroll of the shown screen; paintScene is drawn shifted down by it. */
    public static int scrollOffset;
    /** The scroll that scrollOffset eases towards. */
    public static int targetScroll;
    /** Largest scroll the shown screen allows. */
    public static int scrollLimit;
    /** Set to run the black-bar flash over the top bar (GardenFloorScreen draws and ends it). */
    public static boolean flashing;

    /** Screen kind given by the subclass; -1 for the garden screens. */
    public final byte kind;

    public Button leftCommand;
    public Button centerCommand;
    public Button rightCommand;

    protected Screen(byte kind) {
        // Fixed for the life of the screen; -1 for the garden screens.
        this.kind = kind;
    }

    /**
     * Makes this the canvas's current screen. The screen it replaces gets onLeave first, and the
     * scroll starts at the top.
     */
    public void onEnter() {
        Screen previous = GameCanvas.currentScreen;
        // Entering the screen already shown skips onLeave, so its pending keys are kept.
        if (previous != null && previous != this) {
            previous.onLeave();
        }
        // Both values reset so the new screen does not ease in from the old screen's position.
        // scrollLimit is left for each screen to set.
        scrollOffset = 0;
        targetScroll = 0;
        GameCanvas.currentScreen = this;
    }

    /**
     * Runs on the shown screen when another screen is entered: key presses not yet handled are
     * dropped so they do not act on the next screen.
     */
    protected void onLeave() {
        for (int i = 0; i < GameCanvas.keys.length; i++) {
            GameCanvas.keys[i] = false;
        }
    }

    /**
     * Pointer state of this frame; the base keeps the scroll target inside the scroll range.
     */
    public void updateTouch() {
        // The limit is applied first and then 0, so a negative scrollLimit still ends at 0.
        if (targetScroll > scrollLimit) {
            targetScroll = scrollLimit;
        }
        if (targetScroll < 0) {
            targetScroll = 0;
        }
    }

    /**
     * Keys and taps of this frame; the base runs the centre command on fire (key 5).
     */
    public void handleInput() {
        if (GameCanvas.keys[5]) {
            // The key is cleared even with no centre command, so fire never carries into a later
            // frame.
            GameCanvas.keys[5] = false;
            if (centerCommand != null) {
                centerCommand.action.perform();
            }
        }
    }

    /**
     * Steps the scroll half way to its target and the running effects, once per frame.
     */
    public void update() {
        int d = targetScroll - scrollOffset;
        if (d != 0) {
            // Half the distance each frame, and at least one pixel. From 0 to 10 the offset goes
            // 5, 7, 8, 9, 10, and the same holds downward since division truncates toward zero.
            int step = d / 2;
            if (step == 0) {
                step = d;
            }
            scrollOffset += step;
        }
        Animator.getInstance().tick();
    }

    /**
     * Draws the screen: background, the scene moved down by scrollOffset with the effects that
     * live in scene coordinates, then the floating texts in screen coordinates.
     */
    public void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(12636415);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The scene is drawn shifted down by the current scroll.
        g.translate(0, scrollOffset);
        paintScene(g);
        // The shift is set again explicitly, because paintScene may leave any translation behind.
        g.translate(-g.getTranslateX(), scrollOffset - g.getTranslateY());
        // In shifted coordinates, a clip starting at -scrollOffset covers exactly the screen.
        g.setClip(0, -scrollOffset, GameCanvas.screenWidth, GameCanvas.screenHeight);
        Animator.getInstance().paintScene(g);
        // Floating texts are drawn unshifted, over the whole screen.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        Animator.getInstance().paintTexts(g);
    }

    /**
     * Draws the screen's content in scene coordinates.
     */
    public abstract void paintScene(Graphics g);
}
