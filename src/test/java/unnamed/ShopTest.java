package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import main.GameCanvas;
import main.SkyGardenMidlet;
import org.junit.Test;

/** C1-C4: shop, store, avatar change and item menu, inventory. */
public class ShopTest {
    private static final ItemStore STORE = ItemStore.getInstance();

    /** In the own garden, "Chức năng" entry 0 (store) or 1 (shop), on the tab given. */
    private static ListScreen list(int entry, int tab) throws Exception {
        Game.ownGarden();
        // FIRE opens "Chức năng"; entry 0 is the store and entry 1 the shop.
        Game.key(Game.FIRE);
        Game.pick(entry);
        Game.waitFor("list", () -> GameCanvas.currentScreen == ListScreen.getInstance());
        // Tabs are reached with RIGHT presses from tab 0.
        for (int k = 0; k < tab; k++) {
            Game.key(Game.RIGHT);
        }
        return ListScreen.getInstance();
    }

    /** Buys n Chậu Đất in the store, stock for the test to spend. */
    static void buyPots(int n) throws Exception {
        buy(0, STORE.typeOneItems, n);
    }

    /** Buys n of the first item (id 1) of the store's tab with its first currency; waits for the stock. */
    private static void buy(int tab, Vector stock, int n) throws Exception {
        list(0, tab);
        int had = count(stock, 1);
        // FIRE opens the quantity bar at 1, so n - 1 RIGHT presses give n.
        Game.key(Game.FIRE);
        for (int k = 1; k < n; k++) {
            Game.key(Game.RIGHT);
        }
        Game.key(Game.FIRE);
        Game.waitForMessage("Mua vật phẩm");
        // Confirms "Mua vật phẩm"; the stock is then awaited, not the message.
        Game.key(Game.FIRE);
        Game.waitFor("bought", () -> count(stock, 1) == had + n);
    }

    /** The inventory ("Menu" > "Hành trang") on the category given, its menu closed. */
    static InventoryMenu.Bag bag(int category) throws Exception {
        Game.ownGarden();
        Game.key(Game.SOFT_LEFT);
        Game.pick(2);
        InventoryMenu.Bag b = InventoryMenu.getInstance().state;
        Game.waitFor("inventory", () -> GameCanvas.currentScreen == b && GameCanvas.popupMenu.open);
        // The inventory opens with its menu shown; this closes it.
        Game.key(Game.SOFT_RIGHT);
        while (b.category != category) {
            Game.key(b.category < category ? Game.RIGHT : Game.LEFT);
        }
        return b;
    }

    /** Runs entry i ("Bán", "Tặng") of the inventory's menu and waits for the message with part. */
    private static void bagMenu(int i, String part) {
        Game.key(Game.SOFT_LEFT);
        Game.pick(i);
        // With null, the caller handles the dialog the entry opens.
        if (part != null) {
            Game.waitForMessage(part);
            GameCanvas.closeMenu();
        }
    }

    /** Types text into the open one-field dialog and sends it. */
    static void type(String text) {
        Game.waitFor("dialog", () -> GameCanvas.dialog.active);
        // The text goes straight into the dialog's field, with no TextBox.
        GameCanvas.dialog.textField.setText(text);
        Game.key(Game.SOFT_LEFT);
    }

    private static int money(int currency) {
        return SkyGardenMidlet.player.money[currency];
    }

    static int count(Vector v, int id) {
        for (int i = 0; i < v.size(); i++) {
            if (((Item) v.elementAt(i)).id == id) {
                return ((Item) v.elementAt(i)).count;
            }
        }
        return 0;
    }

    @Test // C1: an owned item (one at a time) is bought again at its definition's gold price
    public void shopBuysAnOwnedItemAgainWithGold() throws Exception {
        ListScreen l = list(1, 0);
        // Tabs are skipped until an item with a positive gold price, up to tab 5.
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
        // with no gold left on the server, it refuses the next one and says why
        Object me = Game.player("hoa");
        Object left = Game.field(me, "money");
        // Only the server's gold is zeroed; it is put back in finally so later tests can buy.
        Game.set(me, "money", 0);
        try {
            Game.key(Game.FIRE);
            Game.waitForMessage("Mua vật phẩm");
            Game.key(Game.FIRE);
            Game.waitForMessage("Bạn không đủ vàng");
        } finally {
            Game.set(me, "money", left);
        }
        assertEquals(had + 1, it.count);
        // The refused purchase is still sent: the gold check is the server's.
        assertEquals(2, Game.count(n, GameManager.BUY));
    }

    @Test // C2: a definition is bought by the amount counted on the quantity bar, in dina; an egg like the others
    public void storeBuysTheCountedAmountWithDina() throws Exception {
        ListScreen l = list(0, 4);
        Game.key(Game.DOWN);
        assertEquals("Phân Vàng", l.getSelected().name);
        int dina = money(1), had = count(STORE.typeFiveItems, 2), n = Game.sent();
        Game.key(Game.FIRE);
        Game.key(Game.RIGHT);
        // One RIGHT from 1 gives 2; at 2 dina in all, each costs 1.
        assertEquals(2, l.quantity);
        Game.key(Game.FIRE);
        Game.waitForMessage("Mua vật phẩm");
        Game.key(Game.FIRE);
        Game.waitFor("purchase", () -> count(STORE.typeFiveItems, 2) == had + 2 && money(1) == dina - 2);
        assertEquals(1, Game.count(n, GameManager.BUY));
        // The quantity bar goes back to 1 after a purchase.
        assertEquals(1, l.quantity);
        int gold = money(0);
        // Tab 6 holds the eggs, paid in gold; 300 for egg 1.
        buy(6, STORE.typeNineItems, 1);
        Game.waitFor("egg paid", () -> money(0) == gold - 300);
    }

    @Test // C1: level too low (Hoa Sen), amount 0, too little dina (Chậu Ngọc), avatar owned
    public void buyRefusals() throws Exception {
        ListScreen l = list(0, 1);
        int n = Game.sent();
        for (int k = 0; k < 3; k++) {
            Game.key(Game.DOWN);
        }
        // The level check comes before the quantity bar opens.
        Game.key(Game.FIRE);
        Game.waitForMessage("Bạn chưa đủ cấp độ để mua Hoa Sen");
        Game.key(Game.SOFT_RIGHT);
        Game.key(Game.LEFT);
        Game.key(Game.FIRE);
        // LEFT from 1 brings the quantity to 0, which is refused only after confirming.
        Game.key(Game.LEFT);
        assertEquals(0, l.quantity);
        Game.key(Game.FIRE);
        Game.waitForMessage("Mua vật phẩm");
        Game.key(Game.FIRE);
        Game.waitForMessage("Số lượng mua phải lớn hơn 0");
        Game.key(Game.SOFT_RIGHT);
        Game.key(Game.DOWN);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        // At 5 dina each, with 12 dina this stops at quantity 3 (15 > 12); FIRE then opens no
        // menu.
        while (l.quantity * 5 <= money(1)) {
            Game.key(Game.RIGHT);
        }
        Game.key(Game.FIRE);
        assertNull(GameCanvas.activeMenu);
        list(1, 6);
        Game.key(Game.SOFT_RIGHT);
        Game.waitForMessage("Bạn đã mua avatar này rồi!");
        // Every refusal here is local: no BUY request at all.
        assertEquals(0, Game.count(n, GameManager.BUY));
    }

    @Test // C3: avatar change from the shop's Avatar tab; the store's gift entry opens the item menu
    public void avatarChangeAndItemMenu() throws Exception {
        ListScreen l = list(1, 6);
        Item avatar = (Item) l.getSelected();
        int n = Game.sent();
        Game.key(Game.FIRE);
        Game.waitForMessage("Bạn có muốn đổi Avatar này không?");
        Game.key(Game.FIRE);
        Game.waitForMessage("Bạn đã đổi sang " + avatar.name);
        Game.waitFor("avatar sent", () -> Game.count(n, GameManager.AVATAR) == 1);
        assertEquals(avatar.id, SkyGardenMidlet.player.avatarId);
        list(0, 7);
        // The gift entries follow the special items on tab 7, so one DOWN per special item reaches
        // the first gift.
        for (int k = 0; k < STORE.specialItems.size(); k++) {
            Game.key(Game.DOWN);
        }
        Game.key(Game.FIRE);
        Game.waitFor("item menu", () -> GameCanvas.currentScreen == GameScreens.getInstance());
        ItemInfo gift = (ItemInfo) GameScreens.getInstance().getSelected();
        Game.key(Game.SOFT_LEFT);
        Game.waitForMessage(gift.name + ": " + gift.description);
        GameCanvas.closeMenu();
        Game.key(Game.FIRE);
        Game.waitForMessage("Bạn có: " + count(STORE.typeTenItems, gift.id));
    }

    @Test // C4: sell one Chậu Đất, then give one to the first friend
    public void inventorySellsAndGives() throws Exception {
        // Two pots, one to sell and one to give.
        buyPots(2);
        InventoryMenu.Bag b = bag(0);
        while (((Item) b.lists[0].elementAt(b.selectedIndex)).id != 1) {
            Game.key(Game.DOWN);
        }
        int gold = money(0), had = count(STORE.typeOneItems, 1), n = Game.sent();
        bagMenu(0, null);
        type("1");
        // One pot sells for 20 gold.
        Game.waitFor("sale", () -> count(STORE.typeOneItems, 1) == had - 1 && money(0) == gold + 20);
        assertEquals(1, Game.count(n, GameManager.SELL));
        bagMenu(1, null);
        GameScreens s = GameScreens.getInstance();
        Game.waitFor("friends to give to", () -> GameCanvas.currentScreen == s && s.getSelected() instanceof Friend);
        Game.key(Game.FIRE);
        Game.waitFor("gift", () -> count(STORE.typeOneItems, 1) == had - 2);
        assertEquals(1, Game.count(n, GameManager.GIVE));
    }

    @Test // C4: an animal neither sold nor given, nothing selected, a special not given, bad counts
    public void inventoryRefusals() throws Exception {
        // Category 3 holds animals, which can be neither sold nor given.
        InventoryMenu.Bag b = bag(3);
        int n = Game.sent();
        bagMenu(0, "Vật phẩm này không thể bán");
        bagMenu(1, "Động vật không thể gửi tặng");
        int empty = 0;
        // The first empty category gives "Vui lòng chọn vật phẩm".
        while (b.lists[empty].size() > 0) {
            empty++;
        }
        b = bag(empty);
        bagMenu(0, "Vui lòng chọn vật phẩm");
        list(0, 7);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.key(Game.FIRE);
        Game.waitForMessage("Mua vật phẩm");
        Game.key(Game.FIRE);
        // The second row of tab 7 is typeEightItems id 2, which cannot be given.
        Game.waitFor("bought", () -> count(STORE.typeEightItems, 2) > 0);
        bag(7);
        bagMenu(1, "Vật phẩm này không thể tặng");
        for (String bad : new String[] {"0", "x"}) {
            bagMenu(0, null);
            type(bad);
            Game.waitForMessage("Không hợp lệ");
            GameCanvas.closeMenu();
        }
        // None of the refusals sends a request.
        assertEquals(0, Game.count(n, GameManager.SELL) + Game.count(n, GameManager.GIVE));
    }
}
