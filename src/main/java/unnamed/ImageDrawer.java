package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A picture drawn with its top-left corner at a point, as a player's avatar; bounds is its size.
 */
public final class ImageDrawer {
    /** Width and height of a picture. */
    public static final class Bounds {
        public final int width;
        public final int height;

        Bounds(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public final Bounds bounds;
    private final Image image;

    public ImageDrawer(Image image) {
        this.image = image;
        // The size is read once; the image field is final, so bounds always match it.
        this.bounds = new Bounds(image.getWidth(), image.getHeight());
    }

    public void draw(Graphics g, int x, int y) {
        // The TOP|LEFT anchor makes x, y the top-left corner.
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
