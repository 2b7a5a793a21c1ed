package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the boxes of dialogs and menus and the blinking border of a dialog's current option.
 */
public final class PanelRenderer {
    private PanelRenderer() {
    }

    /**
     * A filled box with a two-tone border; corner is the roundness of its corners.
     */
    public static void drawPanel(Graphics g, int x, int y, int w, int h, int corner) {
        // Same colours as an unsunken Painter.drawFrame, but with the corner size given.
        g.setColor(16770229);
        g.fillRoundRect(x, y, w, h, corner, corner);
        g.setColor(8143113);
        g.drawRoundRect(x, y, w - 1, h - 1, corner, corner);
        g.setColor(16038504);
        g.drawRoundRect(x + 2, y + 2, w - 5, h - 5, corner, corner);
    }

    /**
     * Border round the option text whose top is at y; blink (0 or 2) widens it, so it pulses as
     * the dialog switches blink every paint.
     */
    public static void drawOptionBorder(Graphics g, int x, int y, int w, int blink) {
        // The box is one pixel taller than the text above and below, starting at y-1.
        int h = TextRenderer.font.height() + 2;
        g.setColor(11361554);
        // With blink 2 the border grows 2 pixels on every side, 4 wider and 4 taller than with
        // blink 0.
        g.drawRoundRect(x - blink, y - 1 - blink, w + 2 * blink, h + 2 * blink, 7, 7);
    }
}
