package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads the game's numbered pictures, /img/<n>.png from the jar.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static Image load(int n) {
        try {
            return Image.createImage("/img/" + n + ".png");
        } catch (IOException e) {
            // A missing picture fails at once as an unchecked exception, so callers need no try
            // block.
            throw new RuntimeException("Missing image /img/" + n + ".png");
        }
    }
}
