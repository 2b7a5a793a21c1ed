/*
 * Stock entry for the plant menu. It draws a 28-by-30 rounded box with corner arcs of 7, one pixel
 * below the origin, filled and then outlined in two fixed RGB colours. Then the item's icon paints
 * itself at the origin.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class PlantMenuItem
extends Button {
    private final GardenItem plant;

    PlantMenuItem(PlantMenuAction plantMenuAction, String string, Action action, GardenItem gardenItem) {
        super(string, action);
        this.plant = gardenItem;
    }

    @Override
    public final void paint(Graphics graphics, int n, int n2) {
        graphics.setColor(16038504);
        graphics.fillRoundRect(n, n2 + 1, 28, 30, 7, 7);
        graphics.setColor(11361554);
        graphics.drawRoundRect(n, n2 + 1, 28, 30, 7, 7);
        this.plant.icon.paint(graphics, n, n2);
    }
}
