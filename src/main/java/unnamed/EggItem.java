package unnamed;

/**
 * An owned egg, counted in the store's type-9 list.
 */
public class EggItem extends GardenItem {
    public EggItem(int id) {
        // The definition comes from the store's egg lookup for the same id.
        super((byte) 9, id, ItemStore.getInstance().getEgg(id));
    }
}
