package unnamed;

/**
 * Definition of a worm, the food birds eat; owned worms are TypeFourItem items.
 */
public class Worm extends ItemDefinition {
    public Worm() {
        // Type 4 matches TypeFourItem, the item built for each owned worm.
        this.type = 4;
    }
}
