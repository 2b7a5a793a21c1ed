package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A plot of the garden's decoration page holding the toy toyId (-1 for an empty plot), and the
 * owned toys the store counts. Plots carry no count; counted ones are store items.
 */
public class PlotCell extends GardenItem {
    public int height;
    /** Frames since the toy last swayed back. */
    private int sway;

    public PlotCell(int toyId) {
        super((byte) 3, toyId, ItemStore.getInstance().getToy(toyId));
        // The ground is 20 pixels high.
        this.height = 20;
    }

    /** One frame: the toy sways a pixel to and fro. */
    public void animate() {
        // sway runs 0..31; paint shifts the toy one pixel right for the second 16 frames.
        this.sway = (this.sway + 1) % 32;
    }

    /**
     * A store item paints its picture from x, y; a plot paints its ground below the point x, y
     * (its top centre), the toy standing on it, and a frame when focused or picked up to move.
     */
    public void paint(Graphics g, int x, int y) {
        // Only store items carry a count; a plot always paints as ground.
        if (this.count > 0) {
            super.paint(g, x, y);
            return;
        }
        int left = x - this.width / 2;
        g.setColor(7846894);
        g.fillRoundRect(left, y, this.width, this.height, 8, 8);
        if (this.id != -1) {
            Sprite s = sprite();
            // The toy's bottom stands at the middle of the ground.
            s.drawFrame(0, x - s.width / 2 + (this.sway < 16 ? 0 : 1), y + this.height / 2 - s.height, 0, g);
        }
        if (this.selected || this.focused) {
            // A picked-up plot shows red, which wins over the yellow of focus.
            g.setColor(this.selected ? 16711680 : 16776960);
            // The frame sits one pixel outside the ground.
            g.drawRoundRect(left - 1, y - 1, this.width + 1, this.height + 1, 8, 8);
        }
    }
}
