package unnamed;

/**
 * An owned fertilizer, counted in the store's type-5 list.
 */
public class Crop2 extends GardenItem {
    public Crop2(int id) {
        super((byte) 5, id, ItemStore.getInstance().getFertilizer(id));
    }
}
