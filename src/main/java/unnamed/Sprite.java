package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sheet of equal frames cut from one image, numbered left to right, then top to bottom.
 */
public final class Sprite {
    private final Image image;
    /** Frame width. */
    public final int width;
    /** Frame height. */
    public final int height;
    private final int columns;

    public Sprite(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.width = frameWidth;
        this.height = frameHeight;
        // Integer division: a 100-wide image with 32-wide frames gives 3 columns, and the last 4
        // pixels are never drawn.
        this.columns = image.getWidth() / frameWidth;
    }

    /**
     * Draws a frame with its top-left corner at x, y; transform is a MIDP sprite transform (0
     * none, 2 mirrored).
     */
    public void drawFrame(int frame, int x, int y, int transform, Graphics g) {
        // Example with 3 columns: frame 4 is column 1, row 1, so sx = width and sy = height.
        int sx = (frame % columns) * width;
        int sy = (frame / columns) * height;
        g.drawRegion(image, sx, sy, width, height, transform, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws frame 0 placed by the Graphics anchor at x, y.
     */
    public void draw(int x, int y, int anchor, Graphics g) {
        // Always frame 0, whatever else the sheet holds.
        g.drawRegion(image, 0, 0, width, height, 0, x, y, anchor);
    }
}
