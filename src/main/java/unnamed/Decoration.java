package unnamed;

/**
 * Definition of a fertilizer; owned fertilizers are FertilizerItem items.
 */
public class Decoration extends ItemDefinition {
    public Decoration() {
        // Type 5 is also the store type FertilizerItem is counted under.
        this.type = 5;
    }
}
