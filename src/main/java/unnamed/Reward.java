package unnamed;

/**
 * Definition of a special item; owned ones are TypeEightItem items.
 */
public class Reward extends Avatar2 {
    public Reward() {
        this.type = 8;
    }
}
