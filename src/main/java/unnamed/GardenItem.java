package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A slot of a garden floor (a pot, id -1 when empty, with the plant growing in it, the coins it
 * has dropped and the pests on it), and the base of the owned items the store counts, which are
 * built by kind and show the picture of their definition (icon).
 */
public class GardenItem extends Avatar {
    /** Most coins shown around one pot. */
    private static final int MAX_COINS = 5;

    public Pot pot;
    /** The plant in the pot; its id is -1 when the pot is empty. Null for owned items. */
    public Plant plant;
    /** The money waiting at the slot: count coins, laid out by place. */
    public Item crop;
    /** Coins shown around the pot, as Flyer offsets from the pot's bottom centre. */
    public Vector coins;
    /** Pests crawling on the plant, as Flyer offsets from the pot's bottom centre. */
    public Vector pests;
    /** Definition of an owned item, painted in menus and lists. */
    public ItemInfo icon;
    public int width;
    protected boolean focused;
    protected int posX;
    protected int posY;
    /**
     * True for garden slots and false for owned items; setId, sprite, getHeight, paint and tick
     * all branch on it.
     */
    private final boolean slot;

    /** A garden slot holding the pot potId, or empty for -1. */
    public GardenItem(int potId) {
        this.slot = true;
        this.type = 1;
        // A slot starts with a plant of id -1 rather than null, so sizes and painting can read
        // plant.id directly.
        this.plant = new Plant(-1);
        this.crop = new Item();
        this.coins = new Vector();
        this.pests = new Vector();
        // Runs last because it sets the pot and the width from the id.
        setId(potId);
    }

    /** An owned item of the given kind; icon is its definition, when the kind paints one. */
    protected GardenItem(byte kind, int id, ItemInfo icon) {
        this.slot = false;
        this.type = kind;
        this.id = id;
        this.icon = icon;
        // A null definition gives an empty name and leaves the prices as they were.
        this.name = nameOf(icon);
        priceOf(icon);
        this.crop = new Item();
        this.coins = new Vector();
        this.pests = new Vector();
        // Owned items always fill a BOX square, 30 by 30.
        this.width = BOX;
    }

    static String nameOf(ItemInfo info) {
        return info != null ? info.name : "";
    }

    public void setId(int id) {
        this.id = id;
        if (this.slot) {
            this.pot = ItemStore.getInstance().getPot(id);
            // An empty slot is BOX wide. Otherwise it takes the pot sprite's width, which place
            // uses to scatter the coins.
            this.width = id == -1 ? BOX : spriteFor(1).width;
        } else {
            // Reads the definition again; it is null when it is not loaded.
            this.icon = infoOf(this.type, id);
            this.name = nameOf(this.icon);
            priceOf(this.icon);
        }
    }

    /** An owned item is bought at its definition's prices. */
    protected void priceOf(ItemInfo info) {
        if (info != null) {
            this.values = info.values;
        }
    }

    protected Sprite sprite() {
        if (this.slot) {
            return spriteFor(this.plant.id != -1 ? 0 : 1);
        }
        return super.sprite();
    }

    private int potHeight() {
        // An empty slot counts as 10 pixels high.
        return this.id == -1 ? 10 : spriteFor(1).height;
    }

    /** Height of the pot and the plant in it. */
    public int getHeight() {
        if (!this.slot) {
            return BOX;
        }
        return potHeight() + (this.plant.id != -1 ? this.plant.growingHeight() : 0);
    }

    protected int boxHeight() {
        return getHeight();
    }

    public void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    /** Puts the slot at x, y and drops the coins waiting there around the pot. */
    public void place(int x, int y) {
        setPosition(x, y);
        this.coins.removeAllElements();
        // At most MAX_COINS are laid out, so a crop.count of 8 shows 5. They are spread across the
        // pot's width and a few pixels up from its bottom.
        for (int i = 0; i < this.crop.count && i < MAX_COINS; i++) {
            this.coins.addElement(new Flyer(RmsUtil.randomRange(-this.width / 2, this.width / 2 + 1), -RmsUtil.randomRange(0, 4)));
        }
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * An owned item paints its picture in a 30 by 30 box from x, y. A slot paints centred on x
     * in its box, which sits 10 pixels above y: the pot, the plant on it, then coins and pests.
     * The focused slot bobs with the ticks.
     */
    public void paint(Graphics g, int x, int y) {
        if (!this.slot) {
            super.paint(g, x, y);
            return;
        }
        // For a slot 40 high at y 100, bottom is 100 - 10 + 20 = 110. While focused, frame 1 lifts
        // it to 108.
        int bottom = y - 10 + getHeight() / 2 - (this.focused ? this.frame * 2 : 0);
        SpriteAssets a = SpriteAssets.instance;
        if (this.id == -1) {
            // An empty pot is an ellipse outline, BOX wide and 8 high, resting on bottom.
            g.setColor(9136958);
            g.drawArc(x - BOX / 2, bottom - 8, BOX, 8, 0, 360);
        } else {
            Sprite s = spriteFor(1);
            s.drawFrame(0, x - s.width / 2, bottom - s.height, 0, g);
            if (this.plant.id != -1) {
                // The plant grows up from the top of the pot.
                this.plant.paintGrowing(g, x, bottom - s.height);
                if (this.plant.fertilized) {
                    // The orb is centred on the pot's right edge and marks a fertilized plant.
                    a.orbSprite.drawFrame(0, x + s.width / 2 - a.orbSprite.width / 2, bottom - a.orbSprite.height, 0, g);
                }
            }
        }
        Vector coins = this.coins;
        for (int i = 0; i < coins.size(); i++) {
            Flyer c = (Flyer) coins.elementAt(i);
            // Coins animate with frame; pests always use frame 0.
            a.coinSprite.drawFrame(this.frame, x + c.x - a.coinSprite.width / 2, bottom + c.y - a.coinSprite.height, 0, g);
        }
        Vector pests = this.pests;
        for (int i = 0; i < pests.size(); i++) {
            Flyer p = (Flyer) pests.elementAt(i);
            a.dotSprite.drawFrame(0, x + p.x, bottom + p.y, 0, g);
        }
    }

    /**
     * One second has passed: the plant grows, and pests come onto a plant that has them and
     * crawl about, or leave one that has none. The lists are read once, since the floor may be
     * reloaded while this runs.
     */
    public void tick() {
        super.tick();
        Plant p = this.plant;
        Vector pests = this.pests;
        // Owned items only flip their frame.
        if (!this.slot || p == null || pests == null) {
            return;
        }
        // An empty pot or an empty plant has no pests, and the plant is not ticked.
        if (this.id == -1 || p.id == -1) {
            pests.removeAllElements();
            return;
        }
        p.tick();
        if (!p.hasPest) {
            pests.removeAllElements();
        } else if (pests.size() == 0) {
            // Two pests are placed within 8 pixels of the centre, between the pot's top and the
            // plant's top. Their y is negative because offsets go up from the bottom.
            int top = potHeight() + p.growingHeight();
            for (int i = 0; i < 2; i++) {
                pests.addElement(new Flyer(RmsUtil.randomRange(-8, 8), -RmsUtil.randomRange(potHeight(), top)));
            }
        } else {
            for (int i = 0; i < pests.size(); i++) {
                Flyer f = (Flyer) pests.elementAt(i);
                // Each pest takes a small random step sideways; its height never changes.
                f.x += RmsUtil.randomRange(-1, 2);
            }
        }
    }

    /** The plant was harvested. */
    public void harvest() {
        this.plant.harvest();
    }

    /** Empties the pot and its slot before the plant's removal is sent. */
    public void clear() {
        // Order: the plant goes, then the coins and the count, then the pests.
        removePlant();
        resetState();
        this.pests.removeAllElements();
    }

    public void removePlant() {
        this.plant = new Plant(-1);
    }

    /** The slot's money was collected (or its plant removed): no coins are waiting. */
    public void resetState() {
        this.coins.removeAllElements();
        this.crop.count = 0;
    }

    /**
     * A flower was planted in the pot: it starts at the flower's first stage. flags: bit 0 it
     * needs water, bit 1 it has pests, bit 2 it is fertilized.
     */
    public void setFlower(Flower flower, short flags) {
        // For example, flags 6 gives hasPest and fertilized with ready false, and flags 5 gives
        // ready and fertilized.
        Plant p = new Plant(flower.id);
        p.stage = flower.seedType;
        p.ready = (flags & 1) != 0;
        p.hasPest = (flags & 2) != 0;
        p.fertilized = (flags & 4) != 0;
        this.plant = p;
    }

    /** The pot was changed (upgraded) to potId. */
    public void setPot(short potId, Pot pot) {
        this.id = potId;
        this.pot = pot;
        // The width follows the pot sprite, as setId does for any id but -1.
        this.width = spriteFor(1).width;
    }

    /** Coins lie around the pot, for the owner or a visitor to collect. */
    public boolean isCollectable() {
        // Coins are only filled by place, so a crop.count above zero is not collectable until the
        // slot is placed.
        return this.coins.size() > 0;
    }
}
