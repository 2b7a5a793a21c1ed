/*
 * Button that paints the shared mist image as its background, then frame 11 of the flower sprite,
 * 5 pixels right and 2 pixels down.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class DiaryButton
extends Button {
    DiaryButton(GardenScreen gardenScreen, String string, Action action) {
        super(string, action);
    }

    @Override
    public final void paint(Graphics graphics, int n, int n2) {
        graphics.drawImage(SpriteAssets.instance.mistImage, n, n2, 0);
        SpriteAssets.instance.flowerSprite.drawFrame(11, n + 5, n2 + 2, 0, graphics);
    }
}
