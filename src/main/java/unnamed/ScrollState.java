package unnamed;

/**
 * Horizontal scroll of a panel's strip of entries: select puts an entry at the strip's focus
 * position, and offset eases towards that target each frame.
 */
public final class ScrollState {
    /** Current scroll of the strip in pixels. */
    public static int offset;
    /** Scroll the strip eases towards. */
    public static int target;

    /**
     * offset and target are static, so every ScrollState shares one scroll.
     */
    private int x;
    private int y;
    private int itemWidth;
    private int itemHeight;
    private int contentWidth;
    private int contentHeight;
    private int focusX;
    private int viewHeight;
    private int count;

    /**
     * Describes the strip: its first entry's screen position x, y, the size of one entry, the
     * size of all entries, the screen x where the focused entry stands, the visible height and
     * the number of entries.
     */
    public void configure(int x, int y, int itemWidth, int itemHeight, int contentWidth, int contentHeight,
            int focusX, int viewHeight, int count) {
        this.x = x;
        this.y = y;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.focusX = focusX;
        this.viewHeight = viewHeight;
        this.count = count;
    }

    /**
     * Scrolls so that entry i stands at the focus position.
     */
    public void select(int i) {
        if (i < 0) {
            i = 0;
        }
        // With count 0 only the lower clamp applies, and entry 0 is used.
        if (count > 0 && i >= count) {
            i = count - 1;
        }
        // For example, with x 10, entries 40 wide and focus 90, entry 3 gives a target of 40.
        target = x + i * itemWidth - focusX;
    }

    /**
     * Index of the strip entry at screen point px, py, or -1.
     */
    public int entryAt(int px, int py) {
        // The hit band is as tall as the smallest of entry, content and view height. A width of 0
        // or less returns -1 before any division.
        if (itemWidth <= 0 || py < y || py >= y + Math.min(itemHeight, Math.min(contentHeight, viewHeight))) {
            return -1;
        }
        // Adding offset turns the screen point into a position along the strip.
        int rel = px - x + offset;
        if (rel < 0 || rel >= contentWidth) {
            return -1;
        }
        int i = rel / itemWidth;
        return i < count ? i : -1;
    }

    /**
     * One frame: offset moves half way to the target.
     */
    public void update() {
        int d = target - offset;
        if (d != 0) {
            int step = d / 2;
            // The same easing as Screen.update: half the distance per frame, at least one pixel.
            offset += step == 0 ? d : step;
        }
    }
}
