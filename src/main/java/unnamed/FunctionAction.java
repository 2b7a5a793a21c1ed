package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The garden's "Chức năng" centre soft key: pops the function icons (store list, shop, store
 * menu, mini game menu, profile, slot menu) and close.
 */
final class FunctionAction
implements Action {
    private GardenScreen farm;

    FunctionAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        // Entries are listed in the order added, with close kept last.
        Vector entries = new Vector();
        entries.addElement(this.farm.actionCommand);
        entries.addElement(this.farm.shopCommand);
        entries.addElement(this.farm.storeCommand);
        entries.addElement(GardenScreen.getMiniGameCommand(this.farm));
        entries.addElement(this.farm.profileCommand);
        entries.addElement(this.farm.friendsCommand);
        entries.addElement(GardenScreen.getCloseCommand(this.farm));
        // With the BOTTOM anchor, y is the menu's lower edge: a 320-pixel screen with a 20-pixel
        // soft-key bar gives y = 235.
        GameCanvas.popupMenu.show(entries, GameCanvas.centerX, GameCanvas.screenHeight - GameCanvas.softKeyHeight - 65, Graphics.BOTTOM);
    }
}
