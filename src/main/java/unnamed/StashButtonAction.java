package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu button drawing the mist backdrop and board frame 7, offset 5 right and 3 down ("Cất vào kho",
 * the same frame as StashItemButtonAction).
 */
final class StashButtonAction
extends Button {
    StashButtonAction(GardenScreen gardenScreen, String string, Action action) {
        super(string, action);
    }

    @Override
    public final void paint(Graphics graphics, int n, int n2) {
        graphics.drawImage(SpriteAssets.instance.mistImage, n, n2, 0);
        // Frame 7 is shared with StashItemButtonAction, so both stash entries look the same.
        SpriteAssets.instance.drawBoard(graphics, 7, n + 5, n2 + 3, 0);
    }
}
