package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import main.GameCanvas;
import main.SkyGardenMidlet;
import org.junit.Test;

/** C1-C4: shop, store, avatar change and item menu, inventory. */
public class ShopTest {
    private static final ItemStore STORE = ItemStore.getInstance();

    /** Runs entry i of the open canvas menu. */
    static void pick(int i) {
        Game.waitFor("menu", () -> GameCanvas.popupMenu.open);
        for (int k = 0; k < i; k++) {
            Game.key(Game.DOWN);
        }
        Game.key(Game.FIRE);
    }

    /** In the own garden, "Chức năng" entry 0 (store) or 1 (shop), on the tab given. */
    private static ListScreen list(int entry, int tab) throws Exception {
        home();
        Game.key(Game.FIRE);
        pick(entry);
        Game.waitFor("list", () -> GameCanvas.currentScreen == ListScreen.getInstance());
        for (int k = 0; k < tab; k++) {
            Game.key(Game.RIGHT);
        }
        return ListScreen.getInstance();
    }

    static void home() throws Exception { // TEMP
        Game.atSelectScreen();
        GardenScreen2.getInstance().menuIndex = 0;
        int n = Game.sent();
        Game.key(Game.SOFT_RIGHT);
        Game.waitFor("own garden", () -> GameCanvas.currentScreen == GardenScreen.getInstance()
            && GardenScreen.getInstance().ownerId == SkyGardenMidlet.player.id && Game.sent() > n);
        Game.frames(5);
    }

    /** The inventory ("Menu" > "Hành trang") on kind c, its menu closed. */
    private static InventoryMenu.Bag bag(int c) throws Exception {
        home();
        Game.key(Game.SOFT_LEFT);
        pick(2);
        InventoryMenu.Bag b = InventoryMenu.getInstance().state;
        Game.waitFor("inventory", () -> GameCanvas.currentScreen == b && GameCanvas.popupMenu.open);
        Game.key(Game.SOFT_RIGHT);
        while (b.category != c) {
            Game.key(b.category < c ? Game.RIGHT : Game.LEFT);
        }
        return b;
    }

    /** Runs entry i ("Bán", "Tặng") of the inventory's menu and waits for the message with part. */
    private static void bagMenu(int i, String part) {
        Game.key(Game.SOFT_LEFT);
        pick(i);
        if (part != null) {
            Game.waitForMessage(part);
            GameCanvas.closeMenu();
        }
    }

    private static int money(int c) {
        return SkyGardenMidlet.player.money[c];
    }

    private static int count(Vector v, int id) {
        for (int i = 0; i < v.size(); i++) {
            if (((Item) v.elementAt(i)).id == id) {
                return ((Item) v.elementAt(i)).count;
            }
        }
        return 0;
    }

    @Test
    public void shopBuysAnOwnedItemAgainWithGold() throws Exception {
        ListScreen l = list(1, 0);
        while (l.tab < 5 && (l.getSelected() == null || ((ItemInfo) l.getSelected()).values[0] <= 0)) {
            Game.key(Game.RIGHT);
        }
        ItemInfo it = (ItemInfo) l.getSelected();
        int gold = money(0), had = it.count, n = Game.sent();
        Game.key(Game.FIRE);
        Game.waitForMessage("Mua vật phẩm");
        Game.key(Game.FIRE);
        Game.waitFor("purchase", () -> it.count == had + 1 && money(0) == gold - it.values[0]);
        assertEquals(1, Game.count(n, GameManager.BUY));
    }

    @Test
    public void storeBuysTheCountedAmountWithDina() throws Exception {
        ListScreen l = list(0, 4);
        Game.key(Game.DOWN);
        assertEquals("Phân Vàng", l.getSelected().name);
        int dina = money(1), had = count(STORE.typeFiveItems, 2), n = Game.sent();
        Game.key(Game.FIRE);
        Game.key(Game.RIGHT);
        assertEquals(2, l.quantity);
        Game.key(Game.FIRE);
        Game.waitForMessage("Mua vật phẩm");
        Game.key(Game.FIRE);
        Game.waitFor("purchase", () -> count(STORE.typeFiveItems, 2) == had + 2 && money(1) == dina - 2);
        assertEquals(1, Game.count(n, GameManager.BUY));
        assertEquals(1, l.quantity);
    }

    @Test
    public void buyRefusals() throws Exception {
        // not above zero, then too low a level (Hoa Sen, level 5), in the store
        ListScreen l = list(0, 0);
        int n = Game.sent();
        Game.key(Game.FIRE);
        Game.key(Game.LEFT);
        assertEquals(0, l.quantity);
        Game.key(Game.FIRE);
        Game.waitForMessage("Mua vật phẩm");
        Game.key(Game.FIRE);
        Game.waitForMessage("Số lượng mua phải lớn hơn 0");
        GameCanvas.closeMenu();
        Game.key(Game.RIGHT);
        Game.key(Game.RIGHT);
        for (int k = 0; k < 3; k++) {
            Game.key(Game.DOWN);
        }
        Game.key(Game.FIRE);
        Game.waitForMessage("Bạn chưa đủ cấp độ để mua Hoa Sen");
        GameCanvas.closeMenu();
        // not enough dina for Chậu Ngọc: the quantity bar stays, no menu
        Game.key(Game.LEFT);
        Game.key(Game.DOWN);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        for (int k = money(1) / 5; k > 0; k--) {
            Game.key(Game.RIGHT);
        }
        Game.key(Game.FIRE);
        assertTrue(l.quantity * 5 > money(1));
        assertNull(GameCanvas.activeMenu);
        // an avatar owned, in the shop
        list(1, 6);
        Game.key(Game.SOFT_RIGHT);
        Game.waitForMessage("Bạn đã mua avatar này rồi!");
        assertEquals(0, Game.count(n, GameManager.BUY));
    }

    @Test
    public void avatarChangeAndItemMenu() throws Exception {
        ListScreen l = list(1, 6);
        Item a = (Item) l.getSelected();
        int n = Game.sent();
        Game.key(Game.FIRE);
        Game.waitForMessage("Bạn có muốn đổi Avatar này không?");
        Game.key(Game.FIRE);
        Game.waitForMessage("Bạn đã đổi sang " + a.name);
        Game.waitFor("avatar sent", () -> Game.count(n, GameManager.AVATAR) == 1);
        assertEquals(a.id, SkyGardenMidlet.player.orderId);
        // the gift entry, last of the store's "Đặc biệt", opens the item menu
        list(0, 7);
        for (int k = 0; k < STORE.specialItems.size(); k++) {
            Game.key(Game.DOWN);
        }
        Game.key(Game.FIRE);
        Game.waitFor("item menu", () -> GameCanvas.currentScreen == GameScreens.getInstance());
        ItemInfo g = (ItemInfo) GameScreens.getInstance().getSelected();
        Game.key(Game.SOFT_LEFT);
        Game.waitForMessage(g.name + ": " + g.description);
        GameCanvas.closeMenu();
        Game.key(Game.FIRE);
        Game.waitForMessage("Bạn có: " + count(STORE.typeTenItems, g.id));
    }

    @Test
    public void inventorySellsAndGives() throws Exception {
        InventoryMenu.Bag b = bag(1);
        Item f = (Item) b.lists[1].elementAt(b.selectedIndex);
        int gold = money(0), had = f.count, n = Game.sent();
        bagMenu(0, null);
        Game.waitFor("count dialog", () -> GameCanvas.dialog.active);
        GameCanvas.dialog.textField.setText("1");
        Game.key(Game.SOFT_LEFT);
        Game.waitFor("sale", () -> count(STORE.typeZeroItems, f.id) == had - 1 && money(0) > gold);
        assertEquals(1, Game.count(n, GameManager.SELL));
        // give the next one to the first friend
        Game.waitFor("notice gone", () -> !GameCanvas.infoBox.visible);
        bagMenu(1, null);
        GameScreens s = GameScreens.getInstance();
        Game.waitFor("friends to give to", () -> GameCanvas.currentScreen == s && s.getSelected() instanceof Friend);
        Game.key(Game.FIRE);
        Game.waitFor("gift", () -> count(STORE.typeZeroItems, f.id) == had - 2);
        assertEquals(1, Game.count(n, GameManager.GIVE));
    }

    @Test
    public void inventoryRefusals() throws Exception {
        InventoryMenu.Bag b = bag(3);
        int n = Game.sent();
        bagMenu(0, "Vật phẩm này không thể bán");
        bagMenu(1, "Động vật không thể gửi tặng");
        int empty = 0;
        while (b.lists[empty].size() > 0) {
            empty++;
        }
        b = bag(empty);
        bagMenu(0, "Vui lòng chọn vật phẩm");
        // a special item (Găng Tay, bought in the store) cannot be given; a bad count cannot sell it
        ListScreen l = list(0, 7);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.key(Game.FIRE);
        Game.waitForMessage("Mua vật phẩm");
        Game.key(Game.FIRE);
        Game.waitFor("bought", () -> count(STORE.typeEightItems, 2) > 0);
        bag(7);
        bagMenu(1, "Vật phẩm này không thể tặng");
        for (String bad : new String[] {"0", "x"}) {
            bagMenu(0, null);
            Game.waitFor("count dialog", () -> GameCanvas.dialog.active);
            GameCanvas.dialog.textField.setText(bad);
            Game.key(Game.SOFT_LEFT);
            Game.waitForMessage("Không hợp lệ");
            GameCanvas.closeMenu();
        }
        assertEquals(0, Game.count(n, GameManager.SELL) + Game.count(n, GameManager.GIVE));
    }
}
