/*
 * Menu entry that paints the mist background and then lets its fertilizer item paint itself at the
 * same origin. Selecting it runs the action given to the constructor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class CropMenuItem
extends Button {
    private final FertilizerItem crop;

    CropMenuItem(CropListMenuAction cropListMenuAction, String string, Action action, FertilizerItem fertilizer) {
        super(string, action);
        this.crop = fertilizer;
    }

    @Override
    public final void paint(Graphics graphics, int n, int n2) {
        graphics.drawImage(SpriteAssets.instance.mistImage, n, n2, 0);
        this.crop.paint(graphics, n, n2);
    }
}
