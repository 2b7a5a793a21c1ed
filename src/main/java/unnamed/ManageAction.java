package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * "Thao tác": pops the garden operations (the bulk water, harvest and collect icons, watering the
 * selected plant, the decorations page and close). Built for the page entry it turns the garden
 * to its decorations page.
 */
final class ManageAction
implements Action {
    private final GardenScreen farm;
    private final boolean decorationsPage;

    ManageAction(GardenScreen gardenScreen) {
        this(gardenScreen, false);
    }

    private ManageAction(GardenScreen gardenScreen, boolean decorationsPage) {
        this.farm = gardenScreen;
        this.decorationsPage = decorationsPage;
    }

    public final void perform() {
        // The page entry only turns the page; it does not pop the menu again.
        if (this.decorationsPage) {
            GameCanvas.closeMenu();
            // Page 1 holds the plots between the rows; "Quay lại" comes back to the pots.
            this.farm.selectedPage = 1;
            // The scroll and the options are recomputed after the page changes, so view and soft
            // keys follow the new page.
            this.farm.updateScrollOffset();
            this.farm.updateOption();
            return;
        }
        // Rebuilt on each press, so the decorations entry follows the current plots.
        Vector entries = new Vector();
        entries.addElement(GardenScreen.getCollectCoinCommand(this.farm));
        entries.addElement(GardenScreen.getHarvestCommand(this.farm));
        entries.addElement(GardenScreen.getTillCommand(this.farm));
        entries.addElement(GardenScreen.getSprinkleCommand(this.farm));
        // A garden of one row has no plots between rows, so no decorations page.
        if (this.farm.plots != null && this.farm.plots.length > 0) {
            entries.addElement(new Button("Trang trí", new ManageAction(this.farm, true)));
        }
        entries.addElement(GardenScreen.getCloseCommand(this.farm));
        // Same place as the main menu's popup: centred, bottom 65 pixels above the soft keys.
        GameCanvas.popupMenu.show(entries, GameCanvas.centerX, GameCanvas.screenHeight - GameCanvas.softKeyHeight - 65, Graphics.BOTTOM);
    }
}
