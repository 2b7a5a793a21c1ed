package unnamed;

/**
 * An owned fertilizer, counted in the store's type-5 list.
 */
public class FertilizerItem extends GardenItem {
    public FertilizerItem(int id) {
        // Type 5 matches the store list it is counted in; the definition is looked up by the same
        // id.
        super((byte) 5, id, ItemStore.getInstance().getFertilizer(id));
    }
}
