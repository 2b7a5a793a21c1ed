package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Images shared by several drawers; SpriteAssets fills them when it loads.
 */
public final class SharedImages {
    /**
     * One slot, null until something assigns it.
     */
    public static Image[] images = new Image[1];

    private SharedImages() {
    }
}
