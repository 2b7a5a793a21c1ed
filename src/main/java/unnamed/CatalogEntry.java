package unnamed;

/**
 * A list row that stands for a kind of item: its item type (0 flower, 1 pot, 2 animal, 3 toy,
 * 4 worm, 5 fertilizer, 7 avatar, 8 special, 9 egg, 10 gift) and its id within that type.
 */
public abstract class CatalogEntry extends Entry {
    public byte type;
    /**
     * id counts within its type, so the same id can recur across types.
     */
    public int id;
}
