package unnamed;

/**
 * An owned worm (bird food), counted in the store's type-4 list.
 */
public class TypeFourItem extends GardenItem {
    public TypeFourItem(int id) {
        // Type byte 4 must match Worm's type and the store's type-4 list.
        super((byte) 4, id, ItemStore.getInstance().getWorm(id));
    }
}
