/*
 * Shows a popup holding the spin and advance commands. The popup is anchored by its bottom edge at
 * the horizontal center, 65 pixels above the soft-key bar.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

final class FarmTwoItemMenuAction
implements Action {
    private GardenScreen farm;

    FarmTwoItemMenuAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        Vector vector = new Vector();
        vector.addElement(GardenScreen.getSpinCommand(this.farm));
        vector.addElement(GardenScreen.getAdvanceCommand(this.farm));
        GameCanvas.popupMenu.show(vector, GameCanvas.centerX, GameCanvas.screenHeight - GameCanvas.softKeyHeight - 65, Graphics.BOTTOM);
    }
}
