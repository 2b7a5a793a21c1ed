/*
 * Builds a menu of fertilizer items for the selected plot and hands it to
 * GardenScreen.showPlotMessage with mode 4. The items come from the real stock when gardenType is
 * 0 and from the temporary stock otherwise. Each entry is labelled name(count), so a name N with
 * count 3 becomes N(3), and is wired to a CropSelectAction.
 */
package unnamed;

import java.util.Vector;

final class CropListMenuAction
implements Action {
    /**
     * CropSelectAction reads the selected plot index through this screen.
     */
    final GardenScreen farm;

    CropListMenuAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        Vector entries = new Vector();
        int count = GardenFloorScreen.gardenType == 0 ? ItemStore.getInstance().typeFiveItems.size() : ItemStore.getInstance().tempTypeFiveItems.size();
        for (int i = 0; i < count; ++i) {
            FertilizerItem fertilizer = GardenFloorScreen.gardenType == 0 ? (FertilizerItem)ItemStore.getInstance().typeFiveItems.elementAt(i) : (FertilizerItem)ItemStore.getInstance().tempTypeFiveItems.elementAt(i);
            entries.addElement(new CropMenuItem(this, new StringBuffer(String.valueOf(fertilizer.name)).append("(").append(fertilizer.count).append(")").toString(), new CropSelectAction(this, fertilizer), fertilizer));
        }
        GardenScreen.showPlotMessage(this.farm, entries, 4);
    }
}
