package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu button drawing the mist backdrop and board frame 11, offset 5 right and 3 down ("Hủy đồ").
 */
final class DestroyButton
extends Button {
    DestroyButton(GardenScreen gardenScreen, String string, Action action) {
        super(string, action);
    }

    @Override
    public final void paint(Graphics graphics, int n, int n2) {
        // The backdrop is drawn first so that board frame 11, offset inside it, paints on top.
        graphics.drawImage(SpriteAssets.instance.mistImage, n, n2, 0);
        SpriteAssets.instance.drawBoard(graphics, 11, n + 5, n2 + 3, 0);
    }
}
