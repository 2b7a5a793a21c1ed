package unnamed;

/**
 * Definition of an item type entry as the server sends it and the record store keeps it; as an
 * entry of the server's type list it carries only type, name and value (the list's version).
 */
public class ItemInfo extends Item {
    public int value;
    /** Prices: [0] in gold, [1] in dina. */
    public int[] values = new int[2];
    public String description = "";
    public int seedType;
    public int level;
    public boolean flag;
    /** The picture picked by init. */
    protected Sprite picture;

    public ItemInfo() {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Picks the picture: the sprite of the item's type. */
    public void init() {
        this.picture = spriteFor(this.type);
    }

    protected Sprite sprite() {
        // A definition used before init still gets its picture, picked on first use and then kept.
        if (this.picture == null) {
            init();
        }
        return this.picture;
    }
}
