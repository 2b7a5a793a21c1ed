package unnamed;

/**
 * An owned gift, counted in the store's type-10 list.
 */
public class TypeTenItem extends GardenItem {
    public TypeTenItem(int id) {
        // Type byte 10 ties this item to the gift definitions.
        super((byte) 10, id, ItemStore.getInstance().getGift(id));
    }
}
