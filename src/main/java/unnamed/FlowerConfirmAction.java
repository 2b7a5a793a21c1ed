package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * "Hoa" on an empty pot: lists the flowers in store, one entry each as name(count), or the buy
 * hint when there are none. Built for an entry it plants that flower in the selected pot and
 * remembers it, so the next empty pot gets it again while stock lasts.
 */
final class FlowerConfirmAction
implements Action {
    private final GardenScreen farm;
    private final GardenItem flower;

    FlowerConfirmAction(GardenScreen gardenScreen) {
        this(gardenScreen, null);
    }

    private FlowerConfirmAction(GardenScreen gardenScreen, GardenItem gardenItem) {
        this.farm = gardenScreen;
        this.flower = gardenItem;
    }

    public final void perform() {
        if (this.flower != null) {
            GameCanvas.closeMenu();
            // The flower is stored on the screen before the request goes out.
            GardenScreen.setSelectedItemId(this.farm, this.flower.id);
            // selectedIndex[0] is the pot slot here; decorations use the plot at [1].
            GameManager.getInstance().setPlant(GardenFloorScreen.gardenType == 0, this.farm.selectedIndex[0], this.flower.id);
            return;
        }
        // Garden types other than 0 list from the temporary store, matching the flag setPlant
        // gets.
        Vector list = GardenFloorScreen.gardenType == 0 ? ItemStore.getInstance().typeZeroItems : ItemStore.getInstance().tempTypeZeroItems;
        Vector entries = new Vector();
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            GardenItem gardenItem = (GardenItem) list.elementAt(i);
            // These are plain buttons; decoration entries are PlantMenuItem with the item
            // attached.
            entries.addElement(new Button(new StringBuffer(String.valueOf(gardenItem.name)).append("(").append(gardenItem.count).append(")").toString(), new FlowerConfirmAction(this.farm, gardenItem)));
        }
        GardenScreen.showPlotMessage(this.farm, entries, 1);
    }
}
