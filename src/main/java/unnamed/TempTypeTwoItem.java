package unnamed;

import java.util.Vector;

/**
 * An animal counted in a temporary list (a garden other than the player's own); it flies about
 * in its area (areaX, areaY, areaWidth, areaHeight) as its flyers.
 */
public class TempTypeTwoItem extends GardenItem {
    public int areaX;
    public int areaY;
    public int areaWidth;
    public int areaHeight;
    public Vector flyers = new Vector();

    public TempTypeTwoItem(int id) {
        super((byte) 2, id, ItemStore.getInstance().getAnimal(id));
    }

    /** Adds a flyer, heading off diagonally. */
    public void addFlyer(Flyer flyer) {
        // Each axis gets -1 or 1, so the heading is always diagonal.
        flyer.dx = RmsUtil.randomRange(0, 2) == 0 ? -1 : 1;
        flyer.dy = RmsUtil.randomRange(0, 2) == 0 ? -1 : 1;
        this.flyers.addElement(flyer);
    }

    /** One second: every flyer moves a step, turning at the edges of the area. */
    public void tick() {
        // The base tick runs before the flyers move.
        super.tick();
        for (int i = 0; i < this.flyers.size(); i++) {
            Flyer f = (Flyer) this.flyers.elementAt(i);
            // Flips between frames 0 and 1 every tick.
            f.frame ^= 1;
            f.x += f.dx;
            f.y += f.dy;
            // The flyer moves before the check, so it can stand one step outside the area for a
            // tick before turning back.
            if (f.x < this.areaX || f.x > this.areaX + this.areaWidth) {
                f.dx = -f.dx;
            }
            if (f.y < this.areaY || f.y > this.areaY + this.areaHeight) {
                f.dy = -f.dy;
            }
        }
    }
}
