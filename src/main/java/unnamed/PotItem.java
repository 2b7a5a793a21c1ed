package unnamed;

/**
 * An owned pot, counted in the store's type-1 list.
 */
public class PotItem extends GardenItem {
    public PotItem(int id) {
        // The byte 1 matches Pot's type, so owned pots land in the type-1 list.
        super((byte) 1, id, ItemStore.getInstance().getPot(id));
    }
}
