package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A short animation at a point of the scene, played by the Animator: kind 0 a puff of dust
 * (a plant removed), 1 a burst of light (a plant watered or harvested), 2 green rings (a crop
 * applied).
 */
public class Effect {
    /**
     * Indexed by kind modulo its length, so kinds above 2 reuse these colours.
     */
    private static final int[] COLORS = { 9209718, 16776960, 65280 };

    protected int x;
    protected int y;
    protected int age;
    protected int life;
    private int kind;

    public void start(int kind, int x, int y) {
        this.kind = kind;
        begin(x, y, 12);
    }

    protected final void begin(int x, int y, int life) {
        this.x = x;
        this.y = y;
        this.age = 0;
        this.life = life;
        Animator.getInstance().add(this);
    }

    /**
     * One frame; false once the effect has ended.
     */
    protected boolean step() {
        // Pre-increment: with life 12 the effect steps 12 times, and the 12th step returns false.
        return ++age < life;
    }

    /**
     * Whether x, y are screen coordinates rather than scene ones.
     */
    protected boolean onScreen() {
        return false;
    }

    protected void paint(Graphics g) {
        // The radius grows 2 pixels a frame, from 4 at age 0 to 26 at age 11; kind 0 fills a
        // circle of diameter r, the others ring radius r.
        int r = 4 + age * 2;
        g.setColor(COLORS[kind % COLORS.length]);
        if (kind == 0) {
            g.fillArc(x - r / 2, y - r / 2, r, r, 0, 360);
        } else {
            g.drawArc(x - r, y - r, r * 2, r * 2, 0, 360);
            if (kind == 2) {
                g.drawArc(x - r / 2, y - r / 2, r, r, 0, 360);
            }
        }
    }
}
