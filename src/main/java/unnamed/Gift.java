package unnamed;

/**
 * Definition of a gift; the store also lists a bare Gift as the entry that turns items into
 * gifts. The record store keeps its url in the description's slot.
 */
public class Gift extends ItemInfo {
    public String url = "";

    public Gift() {
        // Type 10 is the kind Item.infoOf looks up in the store's gift list.
        this.type = 10;
        this.name = "Quà tặng";
    }
}
