package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An item with a picture of its own: the avatar definitions and, below them, every owned or
 * placed garden item (GardenItem), which dialogs and the enhance panel show by this type.
 */
public class Avatar extends ItemDefinition {
    public Avatar() {
        // type 7 marks items with a picture of their own.
        this.type = 7;
    }

    /** Paints the picture centred on x with its bottom on y. */
    public void drawIcon(Graphics g, int x, int y) {
        Sprite s = sprite();
        // Example: a 20×30 sprite at (100, 200) is drawn from (90, 170).
        s.drawFrame(0, x - s.width / 2, y - s.height, 0, g);
    }
}
