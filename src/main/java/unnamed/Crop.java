package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A bird of the garden, drawn over the floor at motion.x, motion.y (its bottom centre). A hungry
 * one flies about over the rows by motion.dx, motion.dy until it is fed one worm of foodId; a fed
 * one stays where it is and flaps.
 */
public class Crop extends GardenItem {
    /** The floor's row lines, bottom row first, shared by every bird. */
    public static int[] rowYs;

    public Flyer motion;
    public boolean hungry;
    public int foodId;
    private int frames;

    /** A bird of kind animalId at a random spot over the rows. */
    public Crop(int animalId) {
        super((byte) 2, animalId, null);
        this.name = nameOf(ItemStore.getInstance().getAnimal(animalId));
        int[] rows = rowYs;
        // x stays 20 pixels inside each side of the screen. y is 5 below a row line picked by
        // randomRange, or mid-screen when there are no rows.
        this.motion = new Flyer(RmsUtil.randomRange(20, GameCanvas.screenWidth - 20),
            rows != null && rows.length > 0 ? rows[RmsUtil.randomRange(0, rows.length)] + 5 : GameCanvas.screenHeight / 2);
        // A new bird starts heading right and down.
        this.motion.dx = 1;
        this.motion.dy = 1;
    }

    public void setPosition(int x, int y) {
        this.motion.x = x;
        this.motion.y = y;
    }

    public int getWidth() {
        return sprite().width;
    }

    public int getHeight() {
        return sprite().height;
    }

    /**
     * One frame: the wings flap every fourth frame; a hungry bird moves a pixel across each frame
     * and one up or down every other frame, turning at the screen's sides and at the top and
     * bottom rows.
     */
    public void update() {
        this.frames++;
        if (this.frames % 4 == 0) {
            // frame flips between 0 and 1.
            this.frame ^= 1;
        }
        if (!this.hungry) {
            return;
        }
        Flyer m = this.motion;
        int half = getWidth() / 2;
        m.x += m.dx;
        if (m.x < half || m.x > GameCanvas.screenWidth - half) {
            m.dx = -m.dx;
            // Clamped after turning, so a bird past the edge is pulled back and does not keep
            // flipping outside.
            m.x = Math.max(half, Math.min(GameCanvas.screenWidth - half, m.x));
        }
        if (this.frames % 2 == 0) {
            int[] rows = rowYs;
            // The bottom bound is 5 below the first row, where birds start. The top bound is the
            // last row less the sprite height, since y is the bird's bottom.
            int bottom = rows != null && rows.length > 0 ? rows[0] + 5 : GameCanvas.screenHeight;
            int top = rows != null && rows.length > 0 ? rows[rows.length - 1] - getHeight() : getHeight();
            m.y += m.dy;
            if (m.y < top || m.y > bottom) {
                m.dy = -m.dy;
                m.y = Math.max(top, Math.min(bottom, m.y));
            }
        }
    }

    /** Paints the bird facing the way it flies, with a worm over a hungry one's head. */
    public void paint(Graphics g) {
        Sprite s = sprite();
        Flyer m = this.motion;
        // Drawn from the bottom centre, with transform 2 when flying left.
        s.drawFrame(this.frame, m.x - s.width / 2, m.y - s.height, m.dx >= 0 ? 0 : 2, g);
        if (this.hungry) {
            Sprite worm = SpriteAssets.instance.dotSprite;
            // The worm sits 2 pixels above the bird's head.
            worm.drawFrame(0, m.x - worm.width / 2, m.y - s.height - worm.height - 2, 0, g);
        }
    }
}
