package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A flower: an owned packet of seeds, or the plant growing in a pot (id -1 for none). A growing
 * plant (status -52) gains a second of growth each tick until growth reaches maxGrowth (the
 * flower's growTime), when its flowers are ready to harvest (-50); it stops while it needs water
 * (ready), which it does every waterInterval seconds. Harvested, it grows flowers again (-51)
 * until its harvestCount harvests are done and it withers (-49).
 */
public class Plant extends GardenItem {
    /** Last growth stage, the grown plant. */
    static final int LAST_STAGE = 3;

    public Flower plantInfo;
    public int stage;
    public int growth;
    public int maxGrowth;
    public int harvests;
    public byte status;
    /** It needs water. */
    public boolean ready;
    public boolean hasPest;
    public boolean fertilized;
    /** Flash once when it next shows (GardenScreen clears it). */
    public boolean showEffect;
    /** Seconds since it was last watered. */
    private int dry;

    public Plant(int flowerId) {
        super((byte) 0, flowerId, null);
        this.plantInfo = ItemStore.getInstance().getFlower(flowerId);
        this.name = nameOf(this.plantInfo);
        priceOf(this.plantInfo);
        // Without flower info maxGrowth is 0, so the first tick brings the flowers out at once.
        this.maxGrowth = this.plantInfo != null ? this.plantInfo.growTime : 0;
        this.status = -52;
    }

    /**
     * Growth set from outside (the server, a fertilizer's boost); full growth brings out the
     * flowers of a growing plant.
     */
    public void setProgress(int growth) {
        this.growth = growth;
        // Only a growing or regrowing plant blooms; growth given to a ripe or withered plant is
        // just stored.
        if (growth >= this.maxGrowth && (this.status == -52 || this.status == -51)) {
            bloom();
        }
    }

    private void bloom() {
        this.growth = this.maxGrowth;
        this.stage = LAST_STAGE;
        this.status = -50;
        this.showEffect = true;
    }

    public void tick() {
        // An empty pot (id -1), a ripe or withered plant, and a plant waiting for water do not
        // grow.
        if (this.id == -1 || (this.status != -52 && this.status != -51) || this.ready) {
            return;
        }
        // Fertilized, it counts two seconds a tick and so ripens in half the time.
        this.growth += this.fertilized ? 2 : 1;
        if (this.status == -52 && this.maxGrowth > 0) {
            // Stage follows growth only on the first growth, and never goes back. For example,
            // maxGrowth 100 with growth 50 gives 50*4/100 = 2, and growth 75 gives 3.
            this.stage = Math.max(this.stage, Math.min(LAST_STAGE, this.growth * (LAST_STAGE + 1) / this.maxGrowth));
        }
        // The return comes before the dry count, so a plant that has just ripened is never marked
        // thirsty on the same tick.
        if (this.growth >= this.maxGrowth) {
            bloom();
            return;
        }
        this.dry++;
        // With waterInterval 0, or no flower info, it never needs water.
        if (this.plantInfo != null && this.plantInfo.waterInterval > 0 && this.dry >= this.plantInfo.waterInterval) {
            this.dry = 0;
            this.ready = true;
        }
    }

    /** Its flowers were picked: it grows new ones, or withers after its last harvest. */
    public void harvest() {
        // Stage stays at LAST_STAGE, so regrowth shows the grown plant. With harvestCount 3, the
        // third harvest withers it; without flower info it never withers.
        this.harvests++;
        this.ready = false;
        this.growth = 0;
        if (this.plantInfo != null && this.harvests >= this.plantInfo.harvestCount) {
            this.status = -49;
        } else {
            this.status = -51;
        }
    }

    private Image stageImage() {
        // Stage 0 shows the seed and stage 1 the sprout; stage 2 and above use the tree sprite.
        return this.stage <= 0 ? SpriteAssets.instance.seedImage : SpriteAssets.instance.leafImage;
    }

    /** Height of the plant standing in a pot. */
    int growingHeight() {
        if (this.stage >= 2) {
            return SpriteAssets.instance.treeSprite.height;
        }
        return stageImage().getHeight();
    }

    /**
     * Paints the plant standing on a pot whose top centre is x, top: a seed, a sprout, then the
     * plant, with its flowers when ready to harvest, a drop over it when it needs water, and
     * grey when withered.
     */
    void paintGrowing(Graphics g, int x, int top) {
        SpriteAssets a = SpriteAssets.instance;
        int h = growingHeight();
        if (this.stage >= 2) {
            // Sprite frames are drawn from their top-left corner, so the tree is shifted half its
            // width left and its height up.
            a.treeSprite.drawFrame(0, x - a.treeSprite.width / 2, top - h, 0, g);
        } else {
            g.drawImage(stageImage(), x, top, Graphics.HCENTER | Graphics.BOTTOM);
        }
        if (this.status == -50) {
            // The flowers sit centred on the top of the plant.
            g.drawImage(a.petalImage, x, top - h, Graphics.HCENTER | Graphics.VCENTER);
        } else if (this.status == -49) {
            g.setColor(8421504);
            // A grey cross over the whole plant marks it withered.
            g.drawLine(x - 6, top - h, x + 6, top);
            g.drawLine(x + 6, top - h, x - 6, top);
        }
        if (this.ready) {
            g.drawImage(a.dewImage, x, top - h - 2, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }
}
