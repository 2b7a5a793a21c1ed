package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * "Trang trí" on an empty plot: lists the decorations in store, one entry each as name(count), or
 * the buy hint when there are none. Built for an entry it places that decoration on the selected
 * plot; the server's answer (placePlot) shows it and counts it out of the store.
 */
final class DecorateConfirm
implements Action {
    private final GardenScreen farm;
    private final GardenItem decoration;

    DecorateConfirm(GardenScreen gardenScreen) {
        this(gardenScreen, null);
    }

    private DecorateConfirm(GardenScreen gardenScreen, GardenItem gardenItem) {
        this.farm = gardenScreen;
        this.decoration = gardenItem;
    }

    public final void perform() {
        // An entry's own action: no list is built; the menu closes and the server's answer places
        // the decoration.
        if (this.decoration != null) {
            GameCanvas.closeMenu();
            // selectedIndex[1] is the plot index here; plant actions use selectedIndex[0] for the
            // pot slot.
            GameManager.getInstance().placeDecoration(GardenFloorScreen.gardenType == 0, this.farm.selectedIndex[1], this.decoration.id);
            return;
        }
        // Garden types other than 0 list from the temporary store, matching the flag
        // placeDecoration gets.
        Vector list = GardenFloorScreen.gardenType == 0 ? ItemStore.getInstance().typeThreeItems : ItemStore.getInstance().tempTypeThreeItems;
        Vector entries = new Vector();
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            GardenItem gardenItem = (GardenItem) list.elementAt(i);
            // Each entry holds a new DecorateConfirm bound to its item; a decoration X with count
            // 3 shows as X(3).
            entries.addElement(new PlantMenuItem(null, new StringBuffer(String.valueOf(gardenItem.name)).append("(").append(gardenItem.count).append(")").toString(), new DecorateConfirm(this.farm, gardenItem), gardenItem));
        }
        GardenScreen.showPlotMessage(this.farm, entries, 2);
    }
}
