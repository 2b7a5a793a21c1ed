package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Definition of an egg, and a slot of the egg floors (built with an id, -1 for an empty slot).
 * category: 0 sold for gold or dina, 1 for coins, 2 through a link (url), which keeps no note.
 */
public class TypeNineItem extends ItemDefinition {
    public int category;
    public String note = "";
    public int rank;
    public String url = "";
    public int price;
    public int coins;
    private final boolean slot;

    public TypeNineItem() {
        this.type = 9;
        this.slot = false;
    }

    public TypeNineItem(int id) {
        this.type = 9;
        this.id = id;
        this.slot = true;
    }

    public void setUrl(String url) {
        this.url = url;
        // The url decides first: a non-empty url gives 2 even when coins is set, so set coins
        // before calling this.
        this.category = url.length() > 0 ? 2 : (this.coins > 0 ? 1 : 0);
    }

    /**
     * A definition paints as a list picture; a slot paints centred on x, in the box of the
     * floor's slot just above y: an empty nest, or the egg rocking with the ticks.
     */
    public void paint(Graphics g, int x, int y) {
        if (!this.slot) {
            super.paint(g, x, y);
            return;
        }
        // A slot always draws its nest, even when the slot is empty.
        g.setColor(9136958);
        g.fillArc(x - 14, y - 4, 28, 10, 0, 360);
        if (this.id != -1) {
            Sprite s = sprite();
            // The egg stands on the nest and moves one pixel left on frame 0 and right otherwise,
            // so it rocks as the frame changes.
            s.drawFrame(0, x - s.width / 2 + (this.frame == 0 ? -1 : 1), y + 1 - s.height, 0, g);
        }
    }
}
