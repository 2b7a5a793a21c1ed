package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Runs the effects that are playing: each frame's tick steps them all once and drops the
 * finished ones; the screen paints them.
 */
public final class Animator {
    private static Animator instance;

    private final Vector effects = new Vector();
    private long lastTick;

    public static Animator getInstance() {
        if (instance == null) {
            instance = new Animator();
        }
        return instance;
    }

    private Animator() {
    }

    public synchronized void add(Effect e) {
        effects.addElement(e);
    }

    /**
     * Steps every effect one frame. A second call in the same frame (under 30 ms later) does
     * nothing, so a screen that ticks itself does not speed the effects up.
     */
    public synchronized void tick() {
        long now = System.currentTimeMillis();
        // Example: calls at 1000 ms and 1020 ms step the effects once. At 50 ms frames that is one
        // step per frame.
        if (now - lastTick < 30) {
            return;
        }
        lastTick = now;
        // Walks backwards so removing a finished effect skips none.
        for (int i = effects.size() - 1; i >= 0; i--) {
            Effect e = (Effect) effects.elementAt(i);
            if (!e.step()) {
                effects.removeElementAt(i);
            }
        }
    }

    /**
     * Paints the effects placed in scene coordinates.
     */
    public synchronized void paintScene(Graphics g) {
        for (int i = 0; i < effects.size(); i++) {
            Effect e = (Effect) effects.elementAt(i);
            // Each effect is painted once, by paintScene or by paintTexts.
            if (!e.onScreen()) {
                e.paint(g);
            }
        }
    }

    /**
     * Paints the effects placed in screen coordinates (floating texts).
     */
    public synchronized void paintTexts(Graphics g) {
        for (int i = 0; i < effects.size(); i++) {
            Effect e = (Effect) effects.elementAt(i);
            if (e.onScreen()) {
                e.paint(g);
            }
        }
    }
}
