package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Base of the panels shown over a screen (GameCanvas.currentPanel): a rectangle with its own two
 * soft-key commands that takes the keys while it is open.
 */
public abstract class Counter {
    /** Menu entry that closes the canvas menu. */
    public static final Button closeCommand = new Button("Đóng", new Action() {
        public void perform() {
            GameCanvas.closeMenu();
        }
    });

    protected int left;
    protected int top;
    protected int width;
    protected int height;

    public Button leftCommand;
    public Button rightCommand;

    /**
     * Makes this the canvas's open panel.
     */
    public void show() {
        GameCanvas.currentPanel = this;
    }

    public void close() {
        // Only clears the slot if this panel holds it, so closing a replaced panel leaves the
        // newer one open.
        if (GameCanvas.currentPanel == this) {
            GameCanvas.currentPanel = null;
        }
    }

    /**
     * Keys and taps of one frame while the panel is open.
     */
    public abstract void update();

    /**
     * Ends the panel's drawing: the shift and clip a subclass left are undone and the panel is
     * outlined.
     */
    public void paint(Graphics g) {
        // Moving by minus the current offset puts the origin back at the screen's corner, whatever
        // shift a subclass left.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // Full-screen clip, so the outline drawn one pixel outside the panel is not cut off.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(8143113);
        // drawRect covers width + 2 pixels here, from left - 1 to left + width.
        g.drawRect(left - 1, top - 1, width + 1, height + 1);
    }
}
