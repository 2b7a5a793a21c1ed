package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the frames of the panels, the item info inside a frame and speech bubbles.
 */
public final class Painter {
    private Painter() {
    }

    /**
     * A framed rectangle; sunken frames are darker inside, as the strip of a panel.
     */
    public static void drawFrame(Graphics g, int x, int y, int w, int h, boolean sunken) {
        g.setColor(sunken ? 14204767 : 16770229);
        g.fillRoundRect(x, y, w, h, 9, 9);
        g.setColor(8143113);
        // The border is drawn at w-1, h-1, because drawRoundRect covers one pixel more than its
        // size. The inner line is inset by 2 on each side, hence w-5 and h-5.
        g.drawRoundRect(x, y, w - 1, h - 1, 9, 9);
        g.setColor(sunken ? 8143113 : 16038504);
        g.drawRoundRect(x + 2, y + 2, w - 5, h - 5, 9, 9);
    }

    /**
     * The item's picture at the left of the frame and its name beside it.
     */
    public static void drawItemInfo(Graphics g, int x, int y, int w, int h, Avatar item) {
        // The icon is centred 25 pixels in and the name starts at 50; both are centred on the
        // frame's middle height.
        item.drawIcon(g, x + 25, y + h / 2);
        TextRenderer.drawString(g, item.name, x + 50, y + h / 2, 10241037, Graphics.LEFT | Graphics.VCENTER);
    }

    /**
     * A rounded bubble with text, its top-left corner at x, y.
     */
    public static void drawBubble(Graphics g, int x, int y, String text) {
        // There are 4 pixels of margin on each side and 2 above and below. For example, text 40
        // wide in a 12-high font gives a 48 by 16 bubble.
        int w = TextRenderer.font.width(text) + 8;
        int h = TextRenderer.font.height() + 4;
        g.setColor(16777215);
        g.fillRoundRect(x, y, w, h, 8, 8);
        g.setColor(2254472);
        g.drawRoundRect(x, y, w - 1, h - 1, 8, 8);
        TextRenderer.drawString(g, text, x + w / 2, y + 2, 10241037, Graphics.HCENTER | Graphics.TOP);
    }
}
