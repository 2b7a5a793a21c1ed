/*
 * Walks the in-garden menus by key presses and checks which commands reach the server, which
 * screens open and which messages appear. menu enters the own garden, records the sent-command
 * count and picks a path of entries. type fills the focused form field through the phone's
 * TextBox, and send triggers and dismisses a form's message. Some tests change the server's world
 * under its lock. Others put a recording proxy in place of the emulator and restore it in a
 * finally block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import main.GameCanvas;
import main.SkyGardenMidlet;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/** E1-E4: the game menu, the account menu, item use and links, the garden's other commands. */
public class MenuTest {
    private static final ItemStore STORE = ItemStore.getInstance();

    /** In the own garden, "Menu" and the entries of the path; gives the count of commands sent before. */
    private static int menu(int... path) throws Exception {
        Game.ownGarden();
        int n = Game.sent();
        Game.key(Game.SOFT_LEFT);
        Game.pick(path);
        return n;
    }

    /** Fire opens the form's focused field in the phone's TextBox; the text is typed and kept (OK). */
    private static void type(String text) {
        Game.key(Game.FIRE);
        Game.waitFor("text box", () -> Game.display().getCurrent() instanceof TextBox);
        TextBox b = (TextBox) Game.display().getCurrent();
        b.setString(text);
        // The OK command is delivered to the display directly, as if pressed, so the typed text is
        // kept.
        Game.display().commandAction(new Command("OK", Command.OK, 1), b);
        Game.waitFor("canvas", () -> Game.display().getCurrent() == GameCanvas.instance);
    }

    /** Left soft key on the form, the message it gives, closed with the right soft key. */
    private static void send(String message) {
        Game.key(Game.SOFT_LEFT);
        Game.waitForMessage(message);
        Game.key(Game.SOFT_RIGHT);
        Game.waitFor("message closed", () -> Game.message() == null);
    }

    /**
     * Gives the count of the first item with this id, or 0 when the list holds none.
     */
    private static int count(Vector v, int id) {
        for (Object o : v) {
            if (((Item) o).id == id) {
                return ((Item) o).count;
            }
        }
        return 0;
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so inherited fields are not found
        // here.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test // E1: "Cho chim ăn" and "Kỹ năng" ask the server; "Cửa hàng" opens the shop; "Làm mới" reloads the egg floors
    public void gameMenuEntries() throws Exception {
        // The food count is read before the menu, because path 0, 2 feeds the bird and costs one
        // unit.
        int food = SkyGardenMidlet.player.itemCounts[0], n = menu(0, 2);
        Game.waitFor("fed", () -> Game.count(n, GameManager.REQUEST) == 1);
        assertEquals(food - 1, SkyGardenMidlet.player.itemCounts[0]);
        Game.closeAll();
        Game.key(Game.SOFT_LEFT);
        Game.pick(0, 3);
        Game.waitForMessage("Dùng kỹ năng");
        // The count still starts at n, so 2 includes the feeding request.
        assertEquals(2, Game.count(n, GameManager.REQUEST));
        Game.closeAll();
        Game.key(Game.SOFT_LEFT);
        Game.pick(0, 0);
        Game.waitFor("shop", () -> GameCanvas.currentScreen == ListScreen.getInstance());
        assertEquals(0, ListScreen.getInstance().tab);
        Game.atSelectScreen();
        // Setting menuIndex directly and pressing right soft key opens the map screen. The info
        // box must close before keys are sent.
        SelectScreen.getInstance().menuIndex = 1;
        Game.key(Game.SOFT_RIGHT);
        Game.waitFor("egg floors", () -> GameCanvas.currentScreen == MapScreen.getInstance() && !GameCanvas.infoBox.visible);
        int from = Game.sent();
        Game.key(Game.SOFT_LEFT);
        Game.pick(1);
        // Reloading sends exactly one MAP request and stays on the map screen.
        Game.waitFor("floors again", () -> Game.count(from, GameManager.MAP) == 1 && !GameCanvas.infoBox.visible);
        assertSame(MapScreen.getInstance(), GameCanvas.currentScreen);
    }

    @Test // E1: "Nạp tiền" lists the server's entries; an SMS fails on this host; the card form refuses empty fields, sends
    public void topUpBySmsThenByCard() throws Exception {
        int n = menu(0, 4);
        GameScreens list = GameScreens.getInstance();
        // A selected entry means the server's top-up entries have arrived.
        Game.waitFor("top-up list", () -> GameCanvas.currentScreen == list && list.getSelected() != null);
        assertEquals(1, Game.count(n, GameManager.TOPUP));
        // The first entry sends an SMS, which fails on this host, and the client returns to the
        // garden.
        Game.key(Game.FIRE);
        Game.waitForMessage("Gửi tin nhắn thất bại");
        assertSame(GardenScreen.getInstance(), GameCanvas.currentScreen);
        Game.closeAll();
        Game.key(Game.SOFT_LEFT);
        Game.pick(0, 4);
        Game.waitFor("top-up list", () -> GameCanvas.currentScreen == list && list.getSelected() != null);
        // Two DOWN presses move from the first entry to the card entry.
        Game.key(Game.DOWN);
        Game.key(Game.DOWN);
        assertEquals("Thẻ cào", ((CardInfo) list.getSelected()).title);
        Game.key(Game.FIRE);
        Game.waitFor("card form", () -> GameCanvas.dialog.active);
        // An empty form gives the serial message first. With only the second field filled, the
        // code message follows. Once both fields hold text, one CARD request is sent.
        send("Bạn phải nhập số seri.");
        Game.key(Game.DOWN);
        type("5566778899");
        send("Bạn phải nhập mã số thẻ.");
        Game.key(Game.UP);
        type("123456789");
        int from = Game.sent();
        send("Thẻ chưa được thanh toán");
        assertEquals(1, Game.count(from, GameManager.CARD));
        // The right soft key closes the card form.
        Game.key(Game.SOFT_RIGHT);
        Game.waitFor("form closed", () -> !GameCanvas.dialog.active);
    }

    @Test // E2: "Đổi mật khẩu" refuses empty and unequal passwords, then sends and shows the answer; "Trực tuyến" asks who plays
    public void changePasswordThenWhoIsOnline() throws Exception {
        int n = menu(1, 1);
        Game.waitFor("password form", () -> GameCanvas.dialog.active);
        send("Bạn phải nhập mật khẩu cũ và mật khẩu mới.");
        // The form has three fields. A mismatched third entry is refused, and retyping it (focus
        // stays there) lets the left key send.
        type("123456");
        Game.key(Game.DOWN);
        type("hoa2024");
        Game.key(Game.DOWN);
        type("hoa2025");
        send("Mật khẩu nhập lại không đúng.");
        type("hoa2024");
        Game.key(Game.SOFT_LEFT);
        Game.waitForMessage("Đổi mật khẩu thành công");
        // On success the form closes before the answer is shown.
        assertFalse(GameCanvas.dialog.active);
        assertEquals(1, Game.count(n, GameManager.PASSWORD));
        Game.closeAll();
        Game.key(Game.SOFT_LEFT);
        Game.pick(1, 3);
        Game.waitForMessage("người đang chơi");
        assertEquals(1, Game.count(n, GameManager.NOTICE));
    }

    @Test // E3: "Quà tặng" > "Dùng" > "Đổi quà" (ItemUseAction) exchanges the gift for a flower; none left: "Bạn không có quà nào."
    public void giftExchangedThenNoneLeft() throws Exception {
        Game.start();
        // The server-side player gets one gift (kind 10, id 1) by writing the stock map under the
        // world lock. The key packs the kind above bit 32 and the id below: 10L << 32 | 1.
        Object world = field(Game.server, "world");
        synchronized (world) {
            Object hoa = ((Map<?, ?>) field(world, "byName")).get("hoa");
            ((Map<Long, Integer>) field(hoa, "stock")).put(10L << 32 | 1, 1);
        }
        // Counts read before use let the test check the exchange: one more flower id 1, no gift
        // left, and money[1] unchanged.
        int flowers = count(STORE.typeZeroItems, 1), dina = SkyGardenMidlet.player.money[1], n = menu(0, 5);
        GameScreens list = GameScreens.getInstance();
        Game.waitFor("gifts", () -> GameCanvas.currentScreen == list && list.getSelected() != null);
        Game.key(Game.FIRE);
        Game.pick(0);
        Game.waitForMessage("Phần thưởng");
        assertEquals(1, Game.count(n, GameManager.USE_ITEM));
        assertEquals(0, count(STORE.typeTenItems, 1));
        assertEquals(flowers + 1, count(STORE.typeZeroItems, 1));
        assertEquals(dina, SkyGardenMidlet.player.money[1]);
        Game.closeAll();
        Game.key(Game.SOFT_LEFT);
        // The left soft key closes the gift list and returns to the garden.
        Game.waitFor("list closed", () -> GameCanvas.currentScreen == GardenScreen.getInstance());
        Game.key(Game.SOFT_LEFT);
        Game.pick(0, 5);
        Game.waitFor("gifts", () -> GameCanvas.currentScreen == list);
        Game.key(Game.FIRE);
        Game.waitForMessage("Bạn không có quà nào.");
    }

    @Test // E2, E3: "Diễn đàn" (openUrl), an egg's "Xem trang" (OpenUrlAction): platformRequest, then the MIDlet ends (recorded, not done)
    public void linksOpenThePageThenEndTheMidlet() throws Exception {
        Game.start();
        // Records each platformRequest argument in order, and "end" for each notifyDestroyed.
        List<String> calls = new Vector<>();
        MicroEmulator emulator = MIDletBridge.getMicroEmulator();
        Field f = MIDletBridge.class.getDeclaredField("midletContexts");
        f.setAccessible(true);
        Object contexts = f.get(null);
        // midletContexts becomes a copy whose remove does nothing, so the MIDlet's context stays
        // registered after the end is requested.
        f.set(null, new HashMap<Object, Object>((Map<?, ?>) contexts) {
            public Object remove(Object key) {
                return null;
            }
        });
        // The proxy records the two calls and returns false from them (add gives true, and &&
        // false makes it false). It skips destroyMIDletContext and forwards every other call to
        // the real emulator.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(),
            new Class<?>[] {MicroEmulator.class}, (proxy, method, args) -> {
                if (method.getName().matches("platformRequest|notifyDestroyed")) {
                    return calls.add(method.getName().equals("notifyDestroyed") ? "end" : (String) args[0]) && false;
                }
                return method.getName().equals("destroyMIDletContext") ? null : method.invoke(emulator, args);
            }));
        // Egg 2 is read up front so its name and URL can be matched later.
        TypeNineItem egg = STORE.getEgg(2);
        try {
            menu(1, 0);
            Game.waitForMessage("diễn đàn");
            Game.key(Game.FIRE);
            // Two calls means the forum page was requested and then the MIDlet end; the client is
            // back on the main screen.
            Game.waitFor("forum", () -> calls.size() == 2);
            assertEquals("[http://www.gameportal.example/forum, end]", calls.toString());
            assertSame(MainScreen.getInstance(), GameCanvas.currentScreen);
            Game.atSelectScreen();
            SelectScreen.getInstance().menuIndex = 1;
            Game.key(Game.SOFT_RIGHT);
            Game.waitFor("egg floors", () -> GameCanvas.currentScreen == MapScreen.getInstance() && !GameCanvas.infoBox.visible);
            // RIGHT moves to the next egg and FIRE shows its message. The second FIRE requests its
            // page.
            Game.key(Game.RIGHT);
            Game.key(Game.FIRE);
            Game.waitForMessage(egg.name);
            Game.key(Game.FIRE);
            Game.waitFor("egg page", () -> calls.size() == 4);
            assertEquals("[" + egg.url + ", end]", calls.subList(2, 4).toString());
        } finally {
            // The real emulator and the original contexts map are put back even when an assertion
            // fails.
            MIDletBridge.setMicroEmulator(emulator);
            f.set(null, contexts);
        }
    }

    @Test // E4: "Làm mới" then "Quay lại"; "Kho" > "Tiến lên" (profile), "Quay số" (logs in again); "Game Mini" > "Thông tin" (logs out)
    public void gardenCommands() throws Exception {
        GardenScreen g = Game.ownGarden();
        Game.key(Game.SOFT_LEFT);
        Game.pick(4);
        // Entry 4 swaps the left key text to "Quay lại", and pressing it restores "Menu".
        Game.waitFor("back key", () -> g.leftCommand.text.equals("Quay lại"));
        Game.key(Game.SOFT_LEFT);
        Game.waitFor("menu key", () -> g.leftCommand.text.equals("Menu"));
        // In the garden, FIRE also opens the menu.
        Game.key(Game.FIRE);
        Game.pick(2, 1);
        Game.waitFor("profile", () -> GameCanvas.currentScreen == ProfileScreen.getInstance());
        Game.key(Game.SOFT_RIGHT);
        Game.waitFor("garden", () -> GameCanvas.currentScreen == g);
        int n = Game.sent();
        Game.key(Game.FIRE);
        Game.pick(2, 0);
        // Logging in again sends one LOGIN and one OWN_GARDEN request.
        Game.waitFor("logged in again", () -> Game.count(n, GameManager.LOGIN) == 1 && Game.count(n, GameManager.OWN_GARDEN) == 1);
        Game.waitFor("garden", () -> GameCanvas.currentScreen == g && !GameCanvas.infoBox.visible);
        Game.key(Game.FIRE);
        Game.pick(3, 0);
        Game.waitForMessage("www.gameportal.example");
        // Path 3, 0 shows the portal message and drops the connection after one LOGOUT request.
        Game.waitFor("logged out", () -> !GameManager.getInstance().isConnected());
        assertEquals(1, Game.count(n, GameManager.LOGOUT));
    }
}
