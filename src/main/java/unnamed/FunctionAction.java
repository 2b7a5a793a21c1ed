package unnamed;

import java.util.Vector;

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
        Vector vector = new Vector();
        vector.addElement(this.farm.actionCommand);
        vector.addElement(this.farm.shopCommand);
        vector.addElement(this.farm.storeCommand);
        vector.addElement(GardenScreen.getMiniGameCommand(this.farm));
        vector.addElement(this.farm.profileCommand);
        vector.addElement(this.farm.friendsCommand);
        vector.addElement(GardenScreen.getCloseCommand(this.farm));
        GameCanvas.popupMenu.show(vector, GameCanvas.centerX, GameCanvas.screenHeight - GameCanvas.softKeyHeight - 65, 32);
    }
}
