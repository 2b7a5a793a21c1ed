package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.SkyGardenMidlet;

/**
 * The shop and store lists: one tab per item list, the items of the shown tab with picture, name,
 * count and prices, and the quantity bar a purchase is counted on. Left and right switch tabs (or
 * change the quantity while the bar is open), up and down move the selection, fire or a tap on the
 * selected row runs the pick command; '#' or the close box goes back to the garden.
 */
public final class ListScreen extends Screen {
    /** Names of the tabs in the order the shop and the store give their lists. */
    private static final String[] TAB_NAMES = {"Chậu", "Hoa", "Trang trí", "Thú", "Phân bón", "Sâu", "Avatar", "Đặc biệt"};
    /** The store's seventh tab holds eggs where the shop's holds avatars. */
    private static final String EGG_TAB = "Trứng";

    private static ListScreen instance;

    /** The lists are the shop's (true) or the store's (false). */
    public boolean isShop;
    /** The tab the opener asks for; the shown tab follows it, and switching tabs sets it. */
    public int mode;
    /** First tab shown in the tab strip. */
    public int tabIndex;
    /** The tab shown. */
    public int tab;
    /** How many of the selected item a purchase is for. */
    public int quantity = 1;
    /** "Dùng": runs the pick command on the selected item. */
    public Button useCommand;
    /** "Mua": the garden's buy menu for the selected item. */
    public Button buyCommand;

    private Vector[] lists = new Vector[0];
    private Button pickCommand;
    private int selected;
    private int top;
    /** The quantity bar is open, and the most the quantity may reach. */
    private boolean choosing;
    private int maxQuantity = 1;
    /** The screen shown before the list, shown again when it closes. */
    private Screen back;
    private int dragRest;
    private boolean dragged;

    private ListScreen() {
        super((byte) 2);
        this.useCommand = new Button("Dùng", new Action() {
            public void perform() {
                if (pickCommand != null) {
                    pickCommand.action.perform();
                }
            }
        });
        this.buyCommand = new Button("Mua", new Action() {
            public void perform() {
                GardenScreen.getInstance().showBuyMenu();
            }
        });
    }

    public static ListScreen getInstance() {
        if (instance == null) {
            instance = new ListScreen();
        }
        return instance;
    }

    /**
     * Shows the list; the screen it replaces is the one closing goes back to, unless the list is
     * shown again by a screen opened over it closing.
     */
    public void onEnter() {
        // A list shown again, or re-shown because a screen opened over it closes, keeps the screen
        // it first replaced. Otherwise closing would go back to the list itself or to the closed
        // screen.
        if (GameCanvas.currentScreen != this && !GameScreens.returning) {
            this.back = GameCanvas.currentScreen;
        }
        super.onEnter();
        GameCanvas.closeMenu();
    }

    /**
     * Takes the tabs' lists (held by reference) and the pick command, which becomes the centre
     * soft key. The first tab is shown, its first item selected, and the quantity bar closed.
     */
    public final void setLists(Vector[] tabLists, Button pick) {
        // Not copied: changes made to these vectors show on the next refresh or paint.
        this.lists = tabLists;
        this.pickCommand = pick;
        this.centerCommand = pick;
        this.tab = 0;
        this.mode = 0;
        this.tabIndex = 0;
        this.selected = 0;
        this.top = 0;
        this.choosing = false;
        this.quantity = 1;
    }

    /**
     * The lists may have changed (a purchase, a sale): the asked tab is shown and the selection
     * kept inside its list.
     */
    public final void refresh() {
        // The asked tab is switched to first, so the clamping below works on the list actually
        // shown.
        followMode();
        int count = currentList().size();
        if (this.selected >= count) {
            // An empty list makes this -1, which the next check turns into 0; getSelected then
            // gives null.
            this.selected = count - 1;
        }
        if (this.selected < 0) {
            this.selected = 0;
        }
        keepVisible();
        GameCanvas.refreshScreen();
    }

    /**
     * The selected item of the shown tab, or null when the tab is empty.
     */
    public final Entry getSelected() {
        Vector list = currentList();
        // Selection 0 on an empty tab lands here.
        if (this.selected < 0 || this.selected >= list.size()) {
            return null;
        }
        return (Entry) list.elementAt(this.selected);
    }

    /**
     * Whether the purchase may go on: the quantity bar is open (the player has counted the
     * purchase) and the player's gold or dina pays for quantity of the selected item. An item
     * with no price passes once counted.
     */
    public final boolean hasEnough() {
        Entry e = getSelected();
        // The bar must be open: moving the selection or switching tabs closes it, so this refuses
        // until the purchase is counted again.
        if (!this.choosing || !(e instanceof ItemInfo)) {
            return false;
        }
        int[] price = prices((ItemInfo) e);
        int[] money = SkyGardenMidlet.player.money;
        boolean priced = false;
        // Either currency alone may pay. A price of 100 gold and 0 dina at quantity 3 needs 300
        // gold; the dina is not looked at.
        for (int c = 0; c < 2; c++) {
            if (price[c] > 0) {
                priced = true;
                if (price[c] * this.quantity <= money[c]) {
                    return true;
                }
            }
        }
        // Only reached when no currency paid: true if the item has no price at all.
        return !priced;
    }

    /**
     * Opens (true) or closes the quantity bar; max is the most the quantity may reach (1 for the
     * love garden's items, 99 for the others).
     */
    public final void setState(boolean open, int max) {
        this.choosing = open;
        this.maxQuantity = max;
        // A lower maximum pulls the quantity down, e.g. from 40 to 1 for the love garden.
        if (this.quantity > max) {
            this.quantity = max;
        }
    }

    /**
     * Leaves the list: the quantity bar closes, the quantity goes back to 1 and the selection to
     * the top, and the screen the list was opened over shows again.
     */
    public final void reset() {
        this.choosing = false;
        this.quantity = 1;
        this.selected = 0;
        this.top = 0;
        close();
    }

    /**
     * Goes back to the screen the list was opened over.
     */
    final void close() {
        Screen s = this.back;
        // Cleared so the next onEnter records a fresh screen to go back to.
        this.back = null;
        this.choosing = false;
        GameScreens.goBack(this, s);
    }

    /** Gold and dina price; a love-garden toy is bought with Tim, its price, as gold. */
    private static int[] prices(ItemInfo info) {
        // Gold becomes the toy's price and dina stays the item's. Otherwise the item's own array
        // is returned, and callers only read it.
        if (GardenFloorScreen.gardenType == 3 && info instanceof ShopItem) {
            return new int[] {((ShopItem) info).price, info.values[1]};
        }
        return info.values;
    }

    private Vector currentList() {
        // A missing or out-of-range tab reads as a new empty list, so callers never see null.
        // Adding to it changes nothing.
        if (this.lists == null || this.tab < 0 || this.tab >= this.lists.length || this.lists[this.tab] == null) {
            return new Vector();
        }
        return this.lists[this.tab];
    }

    private String tabName(int i) {
        if (i == 6 && !this.isShop) {
            return EGG_TAB;
        }
        // Tabs past the named ones show their number from 1, e.g. index 8 shows "9".
        return i < TAB_NAMES.length ? TAB_NAMES[i] : String.valueOf(i + 1);
    }

    /** Shows the tab the opener asked for, when it is another one and exists. */
    private void followMode() {
        // A mode outside the lists is ignored and the current tab stays.
        if (this.mode != this.tab && this.mode >= 0 && this.mode < this.lists.length) {
            selectTab(this.mode);
        }
    }

    private void selectTab(int i) {
        this.tab = i;
        this.mode = i;
        this.selected = 0;
        this.top = 0;
        this.choosing = false;
        // The strip scrolls back when the tab lies before its first shown tab.
        if (this.tabIndex > i) {
            this.tabIndex = i;
        }
        // the shown tab must fit in the strip after tabIndex
        while (this.tabIndex < i && stripWidth(this.tabIndex, i) > GameCanvas.screenWidth - 2 * arrowWidth()) {
            this.tabIndex++;
        }
    }

    private int tabWidth(int i) {
        return TextRenderer.font.width(tabName(i)) + 10;
    }

    private int stripWidth(int from, int to) {
        int w = 0;
        for (int i = from; i <= to; i++) {
            w += tabWidth(i);
        }
        return w;
    }

    private static int arrowWidth() {
        return 12;
    }

    private static int tabHeight() {
        return TextRenderer.font.height() + 6;
    }

    private static int barHeight() {
        return TextRenderer.font.height() * 2 + 8;
    }

    private int listTop() {
        return GameScreens.titleHeight() + tabHeight();
    }

    private int visibleRows() {
        // An open quantity bar takes its height from the list area.
        int h = GameCanvas.screenHeight - GameCanvas.softKeyHeight - listTop() - (this.choosing ? barHeight() : 0);
        int rows = h / GameScreens.ROW;
        // At least one row, even when the screen leaves less than a row's height.
        return rows < 1 ? 1 : rows;
    }

    /**
     * Order matters: first bring the selection into view, then drop rows that would be empty past
     * the end, then lift to 0 for lists shorter than the view. With 10 items and 4 rows, top stays
     * at most 6.
     */
    private void keepVisible() {
        int rows = visibleRows();
        if (this.selected < this.top) {
            this.top = this.selected;
        }
        if (this.selected >= this.top + rows) {
            this.top = this.selected - rows + 1;
        }
        if (this.top > currentList().size() - rows) {
            this.top = currentList().size() - rows;
        }
        if (this.top < 0) {
            this.top = 0;
        }
    }

    private void changeQuantity(int d) {
        this.quantity += d;
        if (this.quantity > this.maxQuantity) {
            this.quantity = this.maxQuantity;
        }
        // The quantity stays within 0..maxQuantity.
        if (this.quantity < 0) {
            this.quantity = 0;
        }
    }

    public final void update() {
        followMode();
        super.update();
    }

    public final void updateTouch() {
        if (GameCanvas.touchPoints.size() > 0) {
            // Pointer movement adds up across frames. Each full row of drag scrolls one row and
            // the remainder is kept; dragging down shows earlier items.
            this.dragRest += GameCanvas.pointerY - GameCanvas.dragStartY;
            if (Math.abs(this.dragRest) > 5) {
                // More than 5 pixels makes this a drag, so its release is not taken as a tap.
                this.dragged = true;
            }
            while (this.dragRest >= GameScreens.ROW) {
                this.dragRest -= GameScreens.ROW;
                this.top--;
            }
            while (this.dragRest <= -GameScreens.ROW) {
                this.dragRest += GameScreens.ROW;
                this.top++;
            }
            // Negative when the list is shorter than the view; the next check brings top to 0.
            int max = currentList().size() - visibleRows();
            if (this.top > max) {
                this.top = max;
            }
            if (this.top < 0) {
                this.top = 0;
            }
        }
        super.updateTouch();
    }

    public final void handleInput() {
        // Checked before touch and keys so closing wins. The flag is cleared so it acts once.
        if (GameCanvas.flags[11]) {
            GameCanvas.flags[11] = false;
            close();
            return;
        }
        if (GameCanvas.pointerDown) {
            // The release that ends a drag is consumed and neither selects nor closes.
            if (this.dragged) {
                this.dragged = false;
                this.dragRest = 0;
            } else if (GameScreens.closeTapped()) {
                close();
                return;
            } else {
                handleTap();
            }
        }
        // One direction per frame (else-if chain). Each key is cleared so one press acts once.
        if (GameCanvas.keys[4]) {
            GameCanvas.keys[4] = false;
            // With the bar open, left and right count the quantity instead of switching tabs.
            if (this.choosing) {
                changeQuantity(-1);
            } else if (this.tab > 0) {
                selectTab(this.tab - 1);
            }
        } else if (GameCanvas.keys[6]) {
            GameCanvas.keys[6] = false;
            if (this.choosing) {
                changeQuantity(1);
            } else if (this.tab < this.lists.length - 1) {
                selectTab(this.tab + 1);
            }
        } else if (GameCanvas.keys[2]) {
            GameCanvas.keys[2] = false;
            // Moving the selection closes the bar, so a count made for one item is not used for
            // another.
            if (this.selected > 0) {
                this.selected--;
                this.choosing = false;
            }
            keepVisible();
        } else if (GameCanvas.keys[8]) {
            GameCanvas.keys[8] = false;
            if (this.selected < currentList().size() - 1) {
                this.selected++;
                this.choosing = false;
            }
            keepVisible();
        }
        super.handleInput();
    }

    /** A tap on the tab strip, its arrows, a row or the quantity bar's arrows. */
    private void handleTap() {
        int w = GameCanvas.screenWidth;
        int ty = GameScreens.titleHeight();
        int th = tabHeight();
        if (GameCanvas.hitTest(0, ty, w, th)) {
            // The arrow zones, arrowWidth wide at each edge, are tested before the tabs between
            // them.
            if (GameCanvas.pointerX < arrowWidth()) {
                if (this.tab > 0) {
                    selectTab(this.tab - 1);
                }
                return;
            }
            if (GameCanvas.pointerX >= w - arrowWidth()) {
                if (this.tab < this.lists.length - 1) {
                    selectTab(this.tab + 1);
                }
                return;
            }
            int x = arrowWidth();
            // Tabs are laid out as paintTabs draws them, starting after the left arrow.
            for (int i = this.tabIndex; i < this.lists.length && x < w - arrowWidth(); i++) {
                int tw = tabWidth(i);
                if (GameCanvas.hitTest(x, ty, tw, th)) {
                    selectTab(i);
                    return;
                }
                x += tw;
            }
            return;
        }
        if (this.choosing) {
            // The bar sits just above the soft keys, where paintQuantity draws it. The left half
            // lowers, the right half raises.
            int by = GameCanvas.screenHeight - GameCanvas.softKeyHeight - barHeight();
            if (GameCanvas.hitTest(0, by, w, barHeight())) {
                changeQuantity(GameCanvas.pointerX < w / 2 ? -1 : 1);
                return;
            }
        }
        int y = listTop();
        Vector list = currentList();
        int rows = visibleRows();
        for (int i = this.top; i < list.size() && i < this.top + rows; i++) {
            if (GameCanvas.hitTest(0, y, w, GameScreens.ROW)) {
                // A tap on the row already selected is passed on as a key press for
                // super.handleInput to act on; the first tap only selects.
                if (i == this.selected) {
                    GameCanvas.keys[5] = true;
                } else {
                    this.selected = i;
                    this.choosing = false;
                }
                return;
            }
            y += GameScreens.ROW;
        }
    }

    public final void paintScene(Graphics g) {
        int w = GameCanvas.screenWidth;
        GameScreens.paintTitle(g, this.isShop ? "Cửa hàng" : "Kho");
        paintTabs(g);
        Vector list = currentList();
        int y = listTop();
        // An empty tab shows its message in the first row's place.
        if (list.size() == 0) {
            TextRenderer.drawString(g, "Không có vật phẩm", w / 2, y + GameScreens.ROW / 2, GameScreens.TEXT_COLOR,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
        int rows = visibleRows();
        for (int i = this.top; i < list.size() && i < this.top + rows; i++) {
            paintRow(g, (Entry) list.elementAt(i), y, i == this.selected, true);
            y += GameScreens.ROW;
        }
        if (this.choosing) {
            paintQuantity(g);
        }
    }

    private void paintTabs(Graphics g) {
        int w = GameCanvas.screenWidth;
        int ty = GameScreens.titleHeight();
        int th = tabHeight();
        g.setColor(14204767);
        g.fillRect(0, ty, w, th);
        int x = arrowWidth();
        for (int i = this.tabIndex; i < this.lists.length; i++) {
            int tw = tabWidth(i);
            if (x + tw > w - arrowWidth()) {
                break;
            }
            g.setColor(i == this.tab ? GameScreens.FOCUS_COLOR : GameScreens.ROW_COLOR);
            g.fillRoundRect(x, ty + 1, tw - 2, th - 2, 6, 6);
            g.setColor(GameScreens.BAR_COLOR);
            g.drawRoundRect(x, ty + 1, tw - 3, th - 3, 6, 6);
            TextRenderer.drawString(g, tabName(i), x + tw / 2 - 1, ty + th / 2, GameScreens.TEXT_COLOR,
                    Graphics.HCENTER | Graphics.VCENTER);
            x += tw;
        }
        if (this.tab > 0) {
            TextRenderer.drawString(g, "<", 2, ty + th / 2, GameScreens.TEXT_COLOR, Graphics.LEFT | Graphics.VCENTER);
        }
        if (this.tab < this.lists.length - 1) {
            TextRenderer.drawString(g, ">", w - 2, ty + th / 2, GameScreens.TEXT_COLOR, Graphics.RIGHT | Graphics.VCENTER);
        }
    }

    /**
     * One item row: picture, name and count, and with withPrice its prices (G gold, D dina) when it
     * has one.
     */
    static void paintRow(Graphics g, Entry e, int y, boolean focused, boolean withPrice) {
        int w = GameCanvas.screenWidth;
        int row = GameScreens.ROW;
        g.setColor(focused ? GameScreens.FOCUS_COLOR : GameScreens.ROW_COLOR);
        g.fillRect(2, y + 1, w - 4, row - 2);
        g.setColor(GameScreens.BAR_COLOR);
        g.drawRect(2, y + 1, w - 5, row - 3);
        int x = 6;
        if (e instanceof Item) {
            ((Item) e).paint(g, 4, y + (row - Item.BOX) / 2);
            // The clip is set back to the whole screen, shifted by the scroll offset, before the
            // label and price are drawn.
            g.setClip(0, -Screen.scrollOffset, w, GameCanvas.screenHeight);
            x = 8 + Item.BOX;
        }
        // A count of 0 or less shows the name alone, otherwise e.g. "name x3".
        String label = e.count > 0 ? e.name + " x" + e.count : e.name;
        TextRenderer.drawString(g, label, x, y + row / 2, GameScreens.TEXT_COLOR, Graphics.LEFT | Graphics.VCENTER);
        if (withPrice && e instanceof ItemInfo) {
            // Zero prices are left out: 50 gold and 2 dina read "50G 2D", 0 gold and 2 dina read
            // "2D".
            int[] p = prices((ItemInfo) e);
            StringBuffer sb = new StringBuffer();
            if (p[0] > 0) {
                sb.append(p[0]).append("G");
            }
            if (p[1] > 0) {
                sb.append(sb.length() > 0 ? " " : "").append(p[1]).append("D");
            }
            if (sb.length() > 0) {
                TextRenderer.drawString(g, sb.toString(), w - 6, y + row / 2, GameScreens.TEXT_COLOR,
                        Graphics.RIGHT | Graphics.VCENTER);
            }
        }
    }

    /** The quantity bar: the count between arrows, and what it costs against the player's money. */
    private void paintQuantity(Graphics g) {
        int w = GameCanvas.screenWidth;
        int bh = barHeight();
        int by = GameCanvas.screenHeight - GameCanvas.softKeyHeight - bh;
        PanelRenderer.drawPanel(g, 0, by, w, bh, 7);
        int lh = TextRenderer.font.height();
        TextRenderer.drawString(g, "<  Số lượng: " + this.quantity + "  >", w / 2, by + 4, GameScreens.TEXT_COLOR,
                Graphics.HCENTER | Graphics.TOP);
        Entry e = getSelected();
        if (e instanceof ItemInfo) {
            int[] p = prices((ItemInfo) e);
            int[] money = SkyGardenMidlet.player.money;
            StringBuffer sb = new StringBuffer();
            if (p[0] > 0) {
                // Cost against money, e.g. price 20 at quantity 3 with 100 gold reads "60G/100G".
                sb.append(p[0] * this.quantity).append("G/").append(money[0]).append("G");
            }
            if (p[1] > 0) {
                sb.append(sb.length() > 0 ? "  " : "").append(p[1] * this.quantity).append("D/").append(money[1]).append("D");
            }
            // The cost line is drawn in another colour when hasEnough is false.
            TextRenderer.drawString(g, sb.toString(), w / 2, by + 4 + lh, hasEnough() ? GameScreens.TEXT_COLOR : 13369344,
                    Graphics.HCENTER | Graphics.TOP);
        }
    }
}
