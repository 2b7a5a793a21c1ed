package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A short text, in screen coordinates, that rises and goes after a second: gains over a slot,
 * a place at the card table, or an item count with the item's picture.
 */
public final class FloatingText extends Effect {
    private String text;
    private int color;
    private int outline;
    private Item item;

    /**
     * Shows text in color, outlined in outline, centred on x, y.
     */
    public void show(String text, int x, int y, int color, int outline) {
        this.text = text;
        this.color = color;
        this.outline = outline;
        // 20 frames of life, rising a pixel each frame, so the text ends 20 pixels above its
        // start.
        begin(x, y, 20);
    }

    /**
     * Shows text beside the picture of the item of that store type and id.
     */
    public void showItem(String text, int x, int y, int type, int itemId) {
        // item stays null for a type the switch lacks, such as 6 or 8, and then only the text
        // shows.
        item = find(type, itemId);
        show(text, x, y, 16776960, 0);
    }

    private static Item find(int type, int id) {
        ItemStore store = ItemStore.getInstance();
        switch (type) {
            case 0:
                return store.getFlower(id);
            case 1:
                return store.getPot(id);
            case 2:
                return store.getAnimal(id);
            case 3:
                return store.getToy(id);
            case 4:
                return store.getWorm(id);
            case 5:
                return store.getFertilizer(id);
            case 7:
                return store.getAvatar(id);
            case 9:
                return store.getEgg(id);
            case 10:
                return store.getGift(id);
            default:
                return null;
        }
    }

    protected boolean step() {
        // y moves before the age check, so the final step moves the text too.
        y--;
        return super.step();
    }

    protected boolean onScreen() {
        // x and y stay in screen coordinates rather than scene ones.
        return true;
    }

    protected void paint(Graphics g) {
        int tx = x;
        if (item != null) {
            // With a picture, the picture sits 12 left of x and the text centres 14 right of x.
            item.paint(g, x - 12, y);
            tx = x + 14;
        }
        TextRenderer.drawText(g, text, tx, y, color, outline, Graphics.HCENTER | Graphics.VCENTER);
    }
}
