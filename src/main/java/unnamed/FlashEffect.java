package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A white star that flashes over a pot that was upgraded or a plant that shows its effect; it
 * also starts the screen's flash over the top bar (Screen.flashing).
 */
public final class FlashEffect extends Effect {
    public void start(int x, int y) {
        // This also sets the screen-wide flash flag, which nothing in this class clears.
        Screen.flashing = true;
        begin(x, y, 8);
    }

    protected void paint(Graphics g) {
        // The rays shrink 3 pixels a frame, from 24 at age 0 to 3 at age 7.
        int r = (life - age) * 3;
        g.setColor(16777215);
        g.drawLine(x - r, y, x + r, y);
        g.drawLine(x, y - r, x, y + r);
        g.drawLine(x - r / 2, y - r / 2, x + r / 2, y + r / 2);
        g.drawLine(x - r / 2, y + r / 2, x + r / 2, y - r / 2);
        g.fillArc(x - 3, y - 3, 6, 6, 0, 360);
    }
}
