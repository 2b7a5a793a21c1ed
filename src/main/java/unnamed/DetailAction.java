package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * "Chi tiết" on the gift item list: the selected gift's name, description and how many of it the
 * player holds.
 */
final class DetailAction
implements Action {
    DetailAction(GardenScreen gardenScreen) {
    }

    public final void perform() {
        Object selected = GameScreens.getInstance().getSelected();
        // Anything else selected, null included, only gets the prompt.
        if (!(selected instanceof ItemInfo)) {
            GameCanvas.showMessage("Vui lòng chọn vật phẩm");
            return;
        }
        ItemInfo gift = (ItemInfo) selected;
        int owned = 0;
        Vector list = ItemStore.getInstance().typeTenItems;
        // The store may hold the same gift id in several entries, so their counts are summed; no
        // match gives 0.
        for (int i = 0; i < list.size(); i++) {
            Item it = (Item) list.elementAt(i);
            if (it.id == gift.id) {
                owned += it.count;
            }
        }
        GameCanvas.showMessage(gift.name + "\n" + gift.description + "\nBạn có: " + owned);
    }
}
