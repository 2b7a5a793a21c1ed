package unnamed;

/**
 * Definition of a flower: how long it grows, how often it wants water, how many harvests it
 * gives and what they pay. seedType is the growth stage a new plant of it starts at.
 */
public class Flower extends ItemDefinition {
    public int growTime;
    public int harvestCount;
    public int sellPrice;
    public int expReward;
    public int waterInterval;
    /** Player level needed to buy it. */
    public int minLevel;
    public int colorId;
    /**
     * Defaults to empty rather than null.
     */
    public String extraInfo = "";
    public int bonusCoins;
    public int bonusExp;

    public Flower() {
        // Type 0 is the store type FloatingText looks up as a flower.
        this.type = 0;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
