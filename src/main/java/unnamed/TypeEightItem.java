package unnamed;

/**
 * An owned special item, counted in the store's type-8 list.
 */
public class TypeEightItem extends GardenItem {
    public TypeEightItem(int id) {
        // Type 8, with the special item's definition from ItemStore.
        super((byte) 8, id, ItemStore.getInstance().getSpecialItem(id));
    }
}
