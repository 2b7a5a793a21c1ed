package unnamed;

/**
 * Definition of an animal (a bird of the garden): seedType is the stage a new one starts at,
 * and it grows through stageCount stages of stageTime seconds each.
 */
public class Animal extends ItemDefinition {
    public int stageCount;
    public int stageTime;
    public int productId;
    public int category;

    public Animal() {
        // type 2 marks animal definitions.
        this.type = 2;
    }
}
