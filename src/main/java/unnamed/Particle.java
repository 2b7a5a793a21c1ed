package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A burst of count particles thrown up from a point that fall back for lifetime frames: kind 0
 * green leaves, 1 yellow sparks, 2 coins.
 */
public final class Particle extends Effect {
    public int count = 8;
    public int lifetime = 30;

    private int kind;
    private int[] px;
    private int[] py;
    private int[] vx;
    private int[] vy;

    public void emit(int x, int y) {
        // Yellow sparks, up to 2 pixels a frame.
        emitKind(x, y, 1, 2);
    }

    /**
     * Throws the particles from x, y with speeds up to speed pixels a frame.
     */
    public void emitKind(int x, int y, int kind, int speed) {
        this.kind = kind;
        // The arrays are sized from count here, and step and paint loop over count. Set count
        // before emitting, not while a burst is live.
        px = new int[count];
        py = new int[count];
        vx = new int[count];
        vy = new int[count];
        for (int i = 0; i < count; i++) {
            px[i] = x;
            py[i] = y;
            vx[i] = RmsUtil.randomRange(-speed, speed + 1);
            // Negated so every particle starts moving up.
            vy[i] = -RmsUtil.randomRange(1, speed * 2 + 1);
        }
        begin(x, y, lifetime);
    }

    protected boolean step() {
        for (int i = 0; i < count; i++) {
            px[i] += vx[i];
            py[i] += vy[i];
            // gravity every other frame
            if ((age & 1) == 0) {
                // vy grows by one every second frame. For example, vy -4 stops rising after 8
                // frames and then falls.
                vy[i]++;
            }
        }
        return super.step();
    }

    protected void paint(Graphics g) {
        for (int i = 0; i < count; i++) {
            if (kind == 2) {
                // Coins cycle through three frames as they age.
                SpriteAssets.instance.coinSprite.drawFrame(age % 3, px[i], py[i], 0, g);
            } else {
                g.setColor(kind == 0 ? 3381555 : 16776960);
                g.fillRect(px[i], py[i], 3, 3);
            }
        }
    }
}
