package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The inventory ("Hành trang"): the player's own items by kind, and the menu that sells the
 * selected item ("Bán") or gives it to a friend ("Tặng").
 */
public final class InventoryMenu {
    private static InventoryMenu instance;

    /** The inventory list the sell and give actions read: its tabs, the shown one, the selection. */
    public final Bag state;
    private final Vector entries = new Vector();

    private InventoryMenu() {
        // The Bag is built before the actions, which read the inventory through this menu.
        this.state = new Bag(this);
        final SellItemAction sell = new SellItemAction(this);
        final SendItemAction give = new SendItemAction(this);
        this.entries.addElement(new Button("Bán", new Action() {
            public void perform() {
                GameCanvas.popupMenu.close();
                sell.perform();
            }
        }));
        this.entries.addElement(new Button("Tặng", new Action() {
            public void perform() {
                GameCanvas.popupMenu.close();
                give.perform();
            }
        }));
        this.entries.addElement(new Button("Đóng", new Action() {
            public void perform() {
                // "Đóng" leaves the whole inventory, not only its menu.
                state.hide();
            }
        }));
    }

    public static InventoryMenu getInstance() {
        if (instance == null) {
            instance = new InventoryMenu();
        }
        return instance;
    }

    /**
     * Shows the inventory and pops its entries through the canvas menu; the menu's right soft key
     * leaves it to browse the items, the inventory's "Menu" soft key pops it again.
     */
    public void show() {
        // Any open menu is closed first so that the inventory's own menu replaces it.
        GameCanvas.closeMenu();
        this.state.open();
        popMenu();
    }

    final void popMenu() {
        GameCanvas.popupMenu.show(this.entries, GameCanvas.centerX, GameCanvas.screenHeight - GameCanvas.softKeyHeight - 65, Graphics.BOTTOM);
    }

    /**
     * The inventory screen: one tab (category) per kind of owned item, left and right switch it,
     * up and down (or a tap) move the selection, '#' or the close box leaves.
     */
    static final class Bag extends Screen {
        /**
         * Indexed by category, in the same order as the lists built in open().
         */
        private static final String[] TAB_NAMES = {"Chậu", "Hoa", "Trang trí", "Thú", "Phân bón", "Sâu", "Avatar", "Đặc biệt", "Quà"};

        /** The tab shown; 3 is the animals. */
        public int category;
        /**
         * Empty until open, so current() gives an empty list before then.
         */
        public Vector[] lists = new Vector[0];
        /** The selected item of the shown tab. */
        public int selectedIndex;
        private int top;
        /** The screen shown before the inventory, shown again when it is hidden. */
        private Screen back;

        Bag(final InventoryMenu menu) {
            super((byte) 3);
            this.leftCommand = new Button("Menu", new Action() {
                public void perform() {
                    menu.popMenu();
                }
            });
            this.rightCommand = new Button("Đóng", new Action() {
                public void perform() {
                    hide();
                }
            });
        }

        /** Takes the store's current lists and shows them. */
        final void open() {
            ItemStore store = ItemStore.getInstance();
            // The order must match TAB_NAMES: pots are type 1, flowers type 0, decorations type 3
            // and animals type 2.
            this.lists = new Vector[] {store.typeOneItems, store.typeZeroItems, store.typeThreeItems, store.typeTwoItems,
                store.typeFiveItems, store.typeFourItems, store.typeSevenItems, store.typeEightItems, store.typeTenItems};
            // A category kept from before but past the last tab goes back to the first.
            if (this.category >= this.lists.length) {
                this.category = 0;
            }
            clampSelection();
            // back is only recorded when coming from another screen, so reopening while shown
            // keeps the first back.
            if (GameCanvas.currentScreen != this) {
                this.back = GameCanvas.currentScreen;
                onEnter();
            }
        }

        /**
         * Leaves the inventory: its menu closes and the screen it was opened over shows again.
         */
        public final void hide() {
            GameCanvas.popupMenu.close();
            Screen s = this.back;
            // Cleared so the earlier screen is not kept after leaving; a second hide finds nothing
            // to go back to.
            this.back = null;
            if (GameCanvas.currentScreen == this) {
                GameScreens.goBack(this, s);
            }
        }

        private Vector current() {
            // A missing list counts as empty, so counting and painting need no null checks.
            Vector list = this.lists.length > 0 ? this.lists[this.category] : null;
            return list != null ? list : new Vector();
        }

        /**
         * Keeps selectedIndex within 0 to count - 1 (0 when empty) and top within 0 to count -
         * rows, with the selection visible. With 12 items, 5 rows, selection 9 and top 0, top
         * becomes 5.
         */
        private void clampSelection() {
            int count = current().size();
            if (this.selectedIndex >= count) {
                this.selectedIndex = count - 1;
            }
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
            int rows = visibleRows();
            if (this.selectedIndex < this.top) {
                this.top = this.selectedIndex;
            }
            if (this.selectedIndex >= this.top + rows) {
                this.top = this.selectedIndex - rows + 1;
            }
            // top never runs past the last full page.
            if (this.top > count - rows) {
                this.top = count - rows;
            }
            if (this.top < 0) {
                this.top = 0;
            }
        }

        private static int tabHeight() {
            return TextRenderer.font.height() + 6;
        }

        private static int listTop() {
            return GameScreens.titleHeight() + tabHeight();
        }

        private static int visibleRows() {
            // With a 320 high screen, 20 pixel soft keys, listTop 60 and ROW 30, this gives (320 -
            // 20 - 60) / 30 = 8 rows.
            int rows = (GameCanvas.screenHeight - GameCanvas.softKeyHeight - listTop()) / GameScreens.ROW;
            // There is always at least one row, even on a short screen.
            return rows < 1 ? 1 : rows;
        }

        private void switchCategory(int d) {
            int c = this.category + d;
            // At the first or last tab the move is ignored; tabs do not wrap.
            if (c >= 0 && c < this.lists.length) {
                this.category = c;
                this.selectedIndex = 0;
                this.top = 0;
            }
        }

        public final void handleInput() {
            if (GameCanvas.flags[11]) {
                // The flag is consumed so the inventory hides only once.
                GameCanvas.flags[11] = false;
                hide();
                return;
            }
            if (GameCanvas.pointerDown) {
                if (GameScreens.closeTapped()) {
                    hide();
                    return;
                }
                int ty = GameScreens.titleHeight();
                if (GameCanvas.hitTest(0, ty, GameCanvas.screenWidth, tabHeight())) {
                    // A tap on the left half of the tab strip goes back one tab; the right half
                    // goes forward.
                    switchCategory(GameCanvas.pointerX < GameCanvas.centerX ? -1 : 1);
                } else {
                    int y = listTop();
                    Vector list = current();
                    for (int i = this.top; i < list.size() && i < this.top + visibleRows(); i++) {
                        if (GameCanvas.hitTest(0, y, GameCanvas.screenWidth, GameScreens.ROW)) {
                            // a tap on the selected item pops the menu
                            if (i == this.selectedIndex) {
                                GameCanvas.keys[5] = true;
                            }
                            this.selectedIndex = i;
                            break;
                        }
                        y += GameScreens.ROW;
                    }
                }
            }
            // Only one key is handled per call, and each is cleared when used.
            if (GameCanvas.keys[4]) {
                GameCanvas.keys[4] = false;
                switchCategory(-1);
            } else if (GameCanvas.keys[6]) {
                GameCanvas.keys[6] = false;
                switchCategory(1);
            } else if (GameCanvas.keys[2]) {
                GameCanvas.keys[2] = false;
                this.selectedIndex--;
                clampSelection();
            } else if (GameCanvas.keys[8]) {
                GameCanvas.keys[8] = false;
                this.selectedIndex++;
                clampSelection();
            } else if (GameCanvas.keys[5]) {
                GameCanvas.keys[5] = false;
                // Fire opens the same menu as the "Menu" soft key.
                this.leftCommand.action.perform();
            }
            super.handleInput();
        }

        public final void update() {
            // a sale or a gift may have shortened the list
            clampSelection();
            super.update();
        }

        public final void paintScene(Graphics g) {
            int w = GameCanvas.screenWidth;
            GameScreens.paintTitle(g, "Hành trang");
            int ty = GameScreens.titleHeight();
            int th = tabHeight();
            g.setColor(14204767);
            g.fillRect(0, ty, w, th);
            // A tab without a name shows its number counted from 1.
            String name = this.category < TAB_NAMES.length ? TAB_NAMES[this.category] : String.valueOf(this.category + 1);
            // An arrow shows only on a side where another tab exists.
            TextRenderer.drawString(g, (this.category > 0 ? "<  " : "") + name + (this.category < this.lists.length - 1 ? "  >" : ""),
                    w / 2, ty + th / 2, GameScreens.TEXT_COLOR, Graphics.HCENTER | Graphics.VCENTER);
            Vector list = current();
            int y = listTop();
            if (list.size() == 0) {
                // The empty note takes the first row's place.
                TextRenderer.drawString(g, "Không có vật phẩm", w / 2, y + GameScreens.ROW / 2, GameScreens.TEXT_COLOR,
                        Graphics.HCENTER | Graphics.VCENTER);
            }
            for (int i = this.top; i < list.size() && i < this.top + visibleRows(); i++) {
                ListScreen.paintRow(g, (Entry) list.elementAt(i), y, i == this.selectedIndex, false);
                y += GameScreens.ROW;
            }
        }
    }
}
