package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The quest panel shown over the screen: the quest's title, its text and items, and its rewards
 * (experience, gold, items), with up to two commands on the soft keys; the free one closes it.
 * Up and down scroll a text longer than the panel.
 */
public final class QuestDialog extends Counter {
    private static QuestDialog instance;

    private String title = "";
    /** Text lines (String) and items (Item), in the order shown. */
    private final Vector rows = new Vector();
    private int exp;
    private int gold;
    private int itemCount;
    private int scroll;

    /**
     * This fills whichever soft key show is given no command for.
     */
    private final Button closeCommand = new Button("Đóng", new Action() {
        public void perform() {
            close();
        }
    });

    private QuestDialog() {
    }

    public static QuestDialog getInstance() {
        if (instance == null) {
            instance = new QuestDialog();
        }
        return instance;
    }

    /**
     * Shows the quest: the rows of info then of items (a String is a line of text, an Item its name
     * and count), the three rewards, and the commands; a missing command is replaced by close
     * (right first).
     */
    public final void show(String title, Vector info, Vector items, int exp, int gold, int itemCount, Button left, Button right) {
        this.title = title;
        // Rows from an earlier quest are dropped before the new ones are added.
        this.rows.removeAllElements();
        addRows(info);
        addRows(items);
        this.exp = exp;
        this.gold = gold;
        this.itemCount = itemCount;
        // Each quest opens scrolled to the top.
        this.scroll = 0;
        // Only one side is filled. With both missing, right gets close and left stays null.
        if (right == null) {
            right = this.closeCommand;
        } else if (left == null) {
            left = this.closeCommand;
        }
        this.leftCommand = left;
        this.rightCommand = right;
        // The panel has an 8-pixel margin and ends 8 above the soft-key area.
        this.left = 8;
        this.top = 8;
        this.width = GameCanvas.screenWidth - 16;
        this.height = GameCanvas.screenHeight - GameCanvas.softKeyHeight - 16;
        GameCanvas.closeMenu();
        show();
    }

    private void addRows(Vector entries) {
        // A null vector adds nothing, so info or items may be left out.
        if (entries == null) {
            return;
        }
        for (int i = 0; i < entries.size(); i++) {
            Object o = entries.elementAt(i);
            if (o instanceof Item) {
                Item it = (Item) o;
                this.rows.addElement(it.name + " x" + it.count);
            } else if (o != null) {
                this.rows.addElement(o.toString());
            }
        }
    }

    public final void update() {
        if (GameCanvas.keys[2]) {
            GameCanvas.keys[2] = false;
            // Going up stops at 0. The lower limit is set in paint, which knows the line count.
            if (this.scroll > 0) {
                this.scroll--;
            }
        } else if (GameCanvas.keys[8]) {
            GameCanvas.keys[8] = false;
            this.scroll++;
        }
    }

    public final void paint(Graphics g) {
        // Drawn in screen coordinates, whatever translation the caller left.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        PanelRenderer.drawPanel(g, this.left, this.top, this.width, this.height, 7);
        int lh = TextRenderer.font.height();
        int cx = this.left + this.width / 2;
        TextRenderer.drawText(g, this.title, cx, this.top + 6, 16776960, GameScreens.BAR_COLOR, Graphics.HCENTER);
        // Rows are rewrapped on every paint to the inner width, 16 less than the panel.
        Vector lines = new Vector();
        for (int i = 0; i < this.rows.size(); i++) {
            String[] wrapped = TextRenderer.font.wrap((String) this.rows.elementAt(i), this.width - 16);
            for (int j = 0; j < wrapped.length; j++) {
                lines.addElement(wrapped[j]);
            }
        }
        lines.addElement("Thưởng:");
        lines.addElement("Kinh nghiệm: " + this.exp);
        lines.addElement("Vàng: " + this.gold);
        lines.addElement("Vật phẩm: " + this.itemCount);
        // Text starts under the title. fit counts the whole lines that end at least 6 above the
        // panel's bottom.
        int y = this.top + 10 + lh;
        int bottom = this.top + this.height - 6;
        int fit = (bottom - y) / lh;
        // Scrolling past the end is pulled back so the last fit lines fill the panel, and a short
        // text stays at 0. For example, 20 lines with fit 12 allow at most 8.
        if (this.scroll > lines.size() - fit) {
            this.scroll = Math.max(0, lines.size() - fit);
        }
        for (int i = this.scroll; i < lines.size() && y + lh <= bottom; i++) {
            TextRenderer.drawString(g, (String) lines.elementAt(i), this.left + 8, y, GameScreens.TEXT_COLOR, Graphics.LEFT);
            y += lh;
        }
        super.paint(g);
    }
}
