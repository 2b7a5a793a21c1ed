package unnamed;

/**
 * An animal the player owns: a bird of the garden with its definition and its growth stage.
 */
public class AbstractAnimal extends Crop {
    public Animal animalInfo;
    public int stage;

    public AbstractAnimal(int animalId) {
        super(animalId);
        // Looks up the definition by the same id given to Crop.
        this.animalInfo = ItemStore.getInstance().getAnimal(animalId);
    }
}
