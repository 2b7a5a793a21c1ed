package unnamed;

/**
 * Definition of an item the shop sells: besides its prices it is on or off for the garden being
 * shown (GardenScreen.setEnabledAll turns the store's items on in the love garden only).
 */
public class ItemDefinition extends ItemInfo {
    /**
     * Set again for each garden shown; a definition starts with whatever setup was given.
     */
    public boolean enabled;

    public ItemDefinition() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Readies a definition just read: whether it starts enabled, and its picture. */
    public void setup(boolean enabled) {
        this.enabled = enabled;
        // Runs after the type has been read, so the picture matches the item's type.
        init();
    }
}
