package unnamed;

/**
 * Definition of a pot and the bonuses a flower growing in it gets.
 */
public class Pot extends ItemDefinition {
    public int slotCount;
    public int growthBonus;
    public int requiredExp;
    public int waterBonus;
    public int harvestBonus;
    public int expBonus;
    public int moneyBonus;
    public int unlockLevel;
    public int sellPrice;

    public Pot() {
        // Type 1 marks a pot; PotItem builds owned pots with the same byte.
        this.type = 1;
    }
}
