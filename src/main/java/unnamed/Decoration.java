package unnamed;

/**
 * Definition of a fertilizer; owned fertilizers are Crop2 items.
 */
public class Decoration extends Avatar2 {
    public Decoration() {
        this.type = 5;
    }
}
