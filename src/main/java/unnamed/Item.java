package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An item of some type and id: a reward, a definition, an owned item or a slot of a garden
 * floor. Id -1 marks an empty slot. Its picture is the sprite of its type.
 */
public class Item extends CatalogEntry {
    /** Size of the box a list picture is centred in, top-left at the point painted. */
    static final int BOX = 30;

    public boolean selected;
    public boolean moved;
    /** Animation frame, 0 or 1, flipped by tick. */
    protected int frame;

    public Item() {
    }

    /** Gives the slot another item; moving an item swaps the ids of two slots. */
    public void setId(int id) {
        this.id = id;
    }

    /** The sprite each item type is drawn with. */
    static Sprite spriteFor(int type) {
        SpriteAssets a = SpriteAssets.instance;
        switch (type) {
        case 0:
            return a.treeSprite;
        case 1:
            return a.smallSprites[2];
        case 2:
            return a.gemSprite;
        case 3:
            return a.bushSprite;
        case 4:
            return a.dotSprite;
        case 5:
            return a.orbSprite;
        case 7:
            return a.crown;
        case 8:
            return a.rubySprite;
        case 9:
            return a.smallSprites[1];
        default:
            // Types 6 and 10, and any unknown type, use the icon sprite.
            return a.iconSprite;
        }
    }

    /** The definition of an item of the given type and id, or null when it is not loaded. */
    static ItemInfo infoOf(int type, int id) {
        // Gifts are kept in a list of their own in the store.
        if (type == 10) {
            return ItemStore.getInstance().getGift(id);
        }
        return ItemStore.getInstance().getItem(type, id);
    }

    protected Sprite sprite() {
        return spriteFor(this.type);
    }

    /** Height of the box the item fills on a garden floor. */
    protected int boxHeight() {
        return BOX;
    }

    /** Paints the item's picture centred in a 30 by 30 box whose top-left corner is x, y. */
    public void paint(Graphics g, int x, int y) {
        Sprite s = sprite();
        // A 20 wide sprite painted at x 0 is drawn from x 5.
        s.drawFrame(0, x + (BOX - s.width) / 2, y + (BOX - s.height) / 2, 0, g);
    }

    /**
     * Marks the item as the selection of a garden floor: the cursor bobs over the box centred on
     * x, 10 pixels above y, the way the floor lays out and hit-tests its slots.
     */
    public void paintSelected(Graphics g, int x, int y) {
        Sprite s = SpriteAssets.instance.selectSprite;
        // A box 30 high painted at y 100 has its top at 75; the cursor sits above that, 2 pixels
        // higher on frame 1.
        int top = y - 10 - boxHeight() / 2;
        s.drawFrame(0, x - s.width / 2, top - s.height - this.frame * 2, 0, g);
    }

    /** One second has passed: the picture moves on a frame. */
    public void tick() {
        // XOR with 1 switches between 0 and 1.
        this.frame ^= 1;
    }
}
