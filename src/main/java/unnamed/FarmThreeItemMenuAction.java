/*
 * Shows a popup holding the info, diary and close commands. The popup is anchored by its bottom
 * edge at the screen's horizontal center, 65 pixels above the soft-key bar.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

final class FarmThreeItemMenuAction
implements Action {
    private GardenScreen farm;

    FarmThreeItemMenuAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        Vector vector = new Vector();
        vector.addElement(GardenScreen.getInfoCommand(this.farm));
        vector.addElement(GardenScreen.getDiaryCommand(this.farm));
        vector.addElement(Counter.closeCommand);
        GameCanvas.popupMenu.show(vector, GameCanvas.centerX, GameCanvas.screenHeight - GameCanvas.softKeyHeight - 65, Graphics.BOTTOM);
    }
}
