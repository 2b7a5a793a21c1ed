package unnamed;

/**
 * A small moving point: a position, a velocity and an animation frame (birds, coins, pests).
 * GameCanvas.visibleRange hands back the visible part of a strip in start and end.
 */
public final class Flyer {
    public int x;
    public int y;
    public int dx;
    public int dy;
    public int frame;
    public int start;
    public int end;

    /**
     * Only the position is set; dx, dy, frame, start and end start at 0.
     */
    public Flyer(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
