package unnamed;

/**
 * Definition of a special item; owned ones are TypeEightItem items.
 */
public class Reward extends ItemDefinition {
    public Reward() {
        // Type 8 marks a special item, the same type owned TypeEightItem items have.
        this.type = 8;
    }
}
