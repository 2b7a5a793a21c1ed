package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu button drawing the mist backdrop and board frame 5, offset 5 right and 3 down ("Di chuyển",
 * the same frame as MoveButtonAction).
 */
final class MoveItemButtonAction
extends Button {
    /**
     * gardenScreen is not kept; only the label and action go to Button.
     */
    MoveItemButtonAction(GardenScreen gardenScreen, String string, Action action) {
        super(string, action);
    }

    @Override
    public final void paint(Graphics graphics, int n, int n2) {
        // The backdrop is drawn first, so board frame 5 lies over it.
        graphics.drawImage(SpriteAssets.instance.mistImage, n, n2, 0);
        SpriteAssets.instance.drawBoard(graphics, 5, n + 5, n2 + 3, 0);
    }
}
