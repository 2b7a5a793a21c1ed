package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A large picture the server announces by index and version; its PNG bytes are kept in the record
 * store and decoded by load().
 */
public final class BigImage {
    public short index;
    public short version;
    public byte[] data;
    public Image image;

    /**
     * Decodes the stored bytes; undecodable data leaves image null.
     */
    public final void load() {
        try {
            // A null data throws when its length is read, and that too is caught, so load() always
            // ends with image null or a decoded picture.
            this.image = Image.createImage(this.data, 0, this.data.length);
        } catch (Exception e) {
            this.image = null;
        }
    }
}
