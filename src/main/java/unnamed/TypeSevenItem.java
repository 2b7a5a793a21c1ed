package unnamed;

/**
 * An owned avatar, counted in the store's type-7 list.
 */
public class TypeSevenItem extends GardenItem {
    public TypeSevenItem(int id) {
        // Type byte 7 ties this item to the avatar definitions.
        super((byte) 7, id, ItemStore.getInstance().getAvatar(id));
    }
}
