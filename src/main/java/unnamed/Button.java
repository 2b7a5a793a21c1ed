package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A label and the Action it runs: a soft-key command, a menu entry or a dialog button. The canvas
 * menu draws each entry's tile with paint and writes the label beside it; icon buttons override
 * paint to draw their picture on the tile.
 */
public class Button {
    /** Width and height of the tile an entry takes in the canvas menu. */
    public static final int SIZE = 32;

    public String text;
    public Action action;

    public Button(String text, Action action) {
        this.text = text;
        this.action = action;
    }

    /**
     * Draws the plain tile, top-left corner at x, y.
     */
    public void paint(Graphics g, int x, int y) {
        g.setColor(16038504);
        // The tile is 4 pixels narrower and 2 shorter than SIZE and starts a pixel down, which
        // leaves a gap between tiles.
        g.fillRoundRect(x, y + 1, SIZE - 4, SIZE - 2, 7, 7);
        g.setColor(11361554);
        g.drawRoundRect(x, y + 1, SIZE - 4, SIZE - 2, 7, 7);
        // A 10-pixel disc near the tile's centre; icon buttons replace this whole method.
        g.fillArc(x + 9, y + 11, 10, 10, 0, 360);
    }
}
