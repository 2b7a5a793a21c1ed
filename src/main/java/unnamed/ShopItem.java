package unnamed;

/**
 * Definition of a toy (a decoration for the garden's plots). Id -99 is the item that opens a new
 * cloud floor. In the love garden it is bought with Tim (price) and Dina, as state says:
 * 0 Tim only, 1 Dina only, 2 both.
 */
public class ShopItem extends ItemDefinition {
    public String url = "";
    public int price;
    public int coins;
    public int gems;
    public byte rarity;
    public byte size;
    public int maxCount;
    public int unlockLevel;
    /** How many the love garden still offers. */
    public int amount;
    /** Offered in the player's own garden: it has a gold or dina price. */
    public boolean available;
    public int state;

    public ShopItem() {
        this.type = 3;
    }

    public void setup(boolean enabled) {
        super.setup(enabled);
        // Offered in the own garden when either price slot is above zero.
        this.available = this.values[0] > 0 || this.values[1] > 0;
        // Every setup refills the love garden's stock to maxCount.
        this.amount = this.maxCount;
        // Example: values[1] = 5 with price 0 gives 1 (Dina only); values[1] = 0 gives 0 whatever
        // the price.
        this.state = this.values[1] <= 0 ? 0 : (this.price <= 0 ? 1 : 2);
    }
}
