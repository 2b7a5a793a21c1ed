/*
 * Drives the garden screen through soft keys, canvas menus, arrow keys, taps and a drag after
 * writing the player's garden straight into the server's world by reflection. It then checks the
 * client's slots, plots, birds, money, stock and the number of each command sent. Every server
 * edit holds the world object's lock, as Game.ownGarden does. garden() resets the player's garden
 * to three rows, two unlocked, with one fed bird and empty slots, then lays slots out from index
 * 0; Game.ownGarden() reloads that into the client. Tests read the popup's entry labels, assert
 * them exactly, then pick by index or by label.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.player;
import static unnamed.Game.set;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import main.GameCanvas;
import main.SkyGardenMidlet;
import org.junit.Test;

/** B1-B8, B10: the garden, driven through its soft keys, menus, keys and taps. */
@SuppressWarnings("unchecked")
public class GardenTest {
    /**
     * The client's stock vectors by item type, compared against server-side stock set up by
     * stock().
     */
    private static final ItemStore STORE = ItemStore.getInstance();

    /**
     * Reads a field by reflection, walking up superclasses until one declares it; if no class
     * does, the walk passes Object to a null class and the next lookup throws
     * NullPointerException.
     */
    private static Object get(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass();; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
    }

    /**
     * The server's world object; its lock guards every edit below.
     */
    private static Object world() throws Exception {
        return get(Game.server, "world");
    }

    /**
     * Server time: the wall clock plus the world's private offset, so timestamps written into
     * slots and birds use the same time base as the world.
     */
    private static long now() throws Exception {
        return System.currentTimeMillis() + (Long) get(world(), "offset");
    }

    /** Sets slot i of a server garden to {pot, flower, status, growth, flags (1 thirsty, 2 pest, 4 fertilized), coins}. */
    private static void slot(Object garden, int i, int... values) throws Exception {
        // slot() reads an existing list entry, so the slot list must already hold index i.
        Object s = ((List<?>) get(garden, "slots")).get(i);
        // values[0..3] are set by name, values[4] is split into three booleans (for example 5
        // gives thirsty and fertilized, no pest), values[5] is the coins, and updated is stamped
        // with server time.
        String[] names = {"pot", "flower", "status", "growth"};
        for (int k = 0; k < 4; k++) {
            set(s, names[k], values[k]);
        }
        set(s, "thirsty", (values[4] & 1) != 0);
        set(s, "pest", (values[4] & 2) != 0);
        set(s, "fertilized", (values[4] & 4) != 0);
        set(s, "coins", values[5]);
        set(s, "updated", now());
    }

    /** Empties hoa's garden on the server (three rows, two open, no decorations, a fed sparrow), then lays slots 0.. out. */
    private static Object garden(int[]... slots) throws Exception {
        // Starts from the select screen, so the Game.ownGarden() that follows reloads the edited
        // garden.
        Game.atSelectScreen();
        synchronized (world()) {
            Object g = get(player("hoa"), "garden");
            List<Object> birds = (List<Object>) get(g, "birds");
            birds.clear();
            // The world's nested bird class has a non-public constructor of two ints and a long;
            // the long gets the current server time.
            Constructor<?> c = Class.forName("stub.World$Bird").getDeclaredConstructor(int.class, int.class, long.class);
            c.setAccessible(true);
            birds.add(c.newInstance(1, 1, now()));
            // Three rows with two unlocked, all empty, before any slot is laid out.
            rows(g, 3, 2);
            // Slots are written from index 0 in argument order; the rest stay empty.
            for (int i = 0; i < slots.length; i++) {
                slot(g, i, slots[i]);
            }
            return g;
        }
    }

    /** Gives a server garden this many rows, unlocked of them open, all slots and plots empty. */
    private static void rows(Object g, int rows, int unlocked) throws Exception {
        set(g, "rows", rows);
        set(g, "unlocked", unlocked);
        ((List<?>) get(g, "slots")).clear();
        ((List<?>) get(g, "plots")).clear();
        // The server's resize runs after both lists are cleared; the loop then needs the slot list
        // to hold rows * 6 entries, six per row, and marks each empty: -1 pot and flower, zeros
        // elsewhere.
        Method resize = g.getClass().getDeclaredMethod("resize");
        resize.setAccessible(true);
        resize.invoke(g);
        for (int i = 0; i < rows * 6; i++) {
            slot(g, i, -1, -1, 0, 0, 0, 0);
        }
    }

    /** Sets hoa's server stock of an item. */
    private static void stock(int kind, int id, int n) throws Exception {
        // Stock keys carry the kind in the high 32 bits and the id in the low 32, e.g. kind 1, id
        // 2 gives 4294967298; a count of zero or less removes the key.
        synchronized (world()) {
            Map<Long, Integer> m = (Map<Long, Integer>) get(player("hoa"), "stock");
            if (n > 0) {
                m.put(((long) kind << 32) | id, n);
            } else {
                m.remove(((long) kind << 32) | id);
            }
        }
    }

    /**
     * Count of the first item with this id in a client vector, or 0 if none.
     */
    private static int count(Vector<?> v, int id) {
        for (int i = 0; i < v.size(); i++) {
            if (((Item) v.elementAt(i)).id == id) {
                return ((Item) v.elementAt(i)).count;
            }
        }
        return 0;
    }

    /** The labels of the open canvas menu. */
    private static List<String> menu() throws Exception {
        // Waits for the popup, then reads its private entries vector and returns the button texts
        // in display order.
        Game.waitFor("menu", () -> GameCanvas.popupMenu.open);
        List<String> labels = new ArrayList<String>();
        for (Object b : (Vector<?>) get(GameCanvas.popupMenu, "entries")) {
            labels.add(((Button) b).text);
        }
        return labels;
    }

    /** Picks the entry of the open canvas menu with this label. */
    private static void choose(String label) throws Exception {
        // On a miss the assertion message lists the whole menu.
        int i = menu().indexOf(label);
        assertTrue(label + " in " + menu(), i >= 0);
        Game.pick(i);
    }

    /** "Menu" > "Thao tác", then entry i. */
    private static void manage(int i) {
        // Closes anything open so the left soft key reaches the garden's own menu; its entry 3 is
        // the manage submenu.
        Game.closeAll();
        Game.key(Game.SOFT_LEFT);
        Game.pick(3);
        Game.pick(i);
    }

    private static GardenItem at(GardenScreen g, int i) {
        return (GardenItem) g.items[i];
    }

    /** Taps slot k (page 0) or plot k (page 1) once the scroll has settled. */
    private static void tap(GardenScreen g, int k, boolean plot) {
        // Tap coordinates move with scrollOffset, so the scroll must settle first; slot k is 10 px
        // above its row's y, plot k 25 px below the next row's y, e.g. slot 7 is column 1 at
        // rowY[1] - 10.
        Game.waitFor("scroll", () -> Screen.scrollOffset == Screen.targetScroll);
        int y = plot ? g.rowY[k / 6 + 1] + 25 : g.rowY[k / 6] - 10;
        Game.tap(g.columnX[k % 6], y + Screen.scrollOffset);
    }

    /**
     * Index 0 is gold and index 1 is dina, the currency the bulk actions charge.
     */
    private static int money(int currency) {
        return SkyGardenMidlet.player.money[currency];
    }

    /** B1: slots, plots and birds from the server under the owner's soft keys; ticks; keys, taps and a drag. */
    @Test
    public void b1LaysOutTheGardenAndMovesTheSelection() throws Exception {
        // Five rows with four unlocked; slot 0 has pot 1 with flower 4 at status -52 and growth
        // 10, slot 1 an empty pot, and plot 0 decoration 1.
        Object sg = garden();
        synchronized (world()) {
            rows(sg, 5, 4);
            slot(sg, 0, 1, 4, -52, 10, 0, 0);
            slot(sg, 1, 1, -1, 0, 0, 0, 0);
            ((List<Integer>) get(sg, "plots")).set(0, 1);
        }
        GardenScreen g = Game.ownGarden();
        // Five rows of six give 30 slots; plots are one row fewer, (5 - 1) * 6 = 24.
        assertEquals(30, g.items.length);
        assertEquals(5, g.rowCount);
        assertEquals(4, g.unlockedRowCount);
        assertEquals(4, at(g, 0).plant.id);
        assertEquals(-52, at(g, 0).plant.status);
        assertEquals(1, at(g, 1).id);
        assertEquals(-1, at(g, 1).plant.id);
        assertEquals(-1, at(g, 2).id);
        assertEquals(24, g.plots.length);
        assertEquals(1, g.plots[0].id);
        assertEquals(1, g.birds.size());
        // Birds arrive in the client as Crop objects.
        assertTrue(g.birds.elementAt(0) instanceof Crop);
        assertNull(g.visitor);
        assertEquals("Menu", g.leftCommand.text);
        assertEquals("Chức năng", g.centerCommand.text);
        assertEquals("Chọn", g.rightCommand.text);
        int growth = at(g, 0).plant.growth;
        // Growth must rise with time, showing the client applies ticks.
        Game.waitFor("a tick", () -> at(g, 0).plant.growth > growth);

        // RIGHT selects slot 1; each UP adds six, so after four UPs it is 25 in the top row and a
        // fifth leaves it there, while the scroll target rises.
        Game.key(Game.RIGHT);
        assertEquals(1, g.selectedIndex[0]);
        int bottom = Screen.targetScroll;
        for (int k = 0; k < 5; k++) {
            Game.key(Game.UP);
        }
        assertEquals(25, g.selectedIndex[0]);
        assertTrue(Screen.targetScroll > bottom);
        // Five DOWNs return to 1 and two LEFTs reach 0, a LEFT at 0 staying there; the scroll
        // target is back at its bottom value.
        for (int k = 0; k < 5; k++) {
            Game.key(Game.DOWN);
        }
        Game.key(Game.LEFT);
        Game.key(Game.LEFT);
        assertEquals(0, g.selectedIndex[0]);
        assertEquals(bottom, Screen.targetScroll);
        // A first tap only selects the slot; tapping the selected slot again opens its four-entry
        // menu.
        tap(g, 1, false);
        assertEquals(1, g.selectedIndex[0]);
        assertFalse(GameCanvas.popupMenu.active);
        tap(g, 1, false);
        assertEquals(4, menu().size());
        Game.closeAll();
        int t = Screen.targetScroll;
        // A downward drag of 60 px in 10 px steps raises the scroll target and leaves the
        // selection unchanged.
        Game.display().pointerPressed(120, 100);
        for (int y = 110; y <= 160; y += 10) {
            Game.display().pointerDragged(120, y);
            Game.frames(1);
        }
        Game.display().pointerReleased(120, 160);
        Game.frames(3);
        assertTrue(Screen.targetScroll > t);
        assertEquals(1, g.selectedIndex[0]);
    }

    /** B2: an empty slot takes a pot from the list, then the same pot at once, then hints to buy. */
    @Test
    public void b2EmptySlotPlacesAPotThenTheSameOneWhileStockLastsThenHintsToBuy() throws Exception {
        garden();
        // Two of pot 1 and none of pots 2 and 3, so the empty slot's menu lists one pot with its
        // count.
        stock(1, 1, 2);
        stock(1, 2, 0);
        stock(1, 3, 0);
        GardenScreen g = Game.ownGarden();
        int n = Game.sent();
        Game.key(Game.SOFT_RIGHT);
        assertEquals("[Chậu Đất(2)]", menu().toString());
        Game.pick(0);
        // Placing a pot lowers the client's stock from 2 to 1.
        Game.waitFor("pot placed", () -> at(g, 0).id == 1 && count(STORE.typeOneItems, 1) == 1);
        // On the next empty slot the right soft key places the same pot at once, with no menu,
        // while stock lasts.
        Game.key(Game.RIGHT);
        Game.key(Game.SOFT_RIGHT);
        assertFalse(GameCanvas.popupMenu.active);
        Game.waitFor("same pot again", () -> at(g, 1).id == 1 && count(STORE.typeOneItems, 1) == 0);
        assertEquals(2, Game.count(n, GameManager.PLANT_POT));
        // With that stock at zero the third slot hints to buy; FIRE opens the shop in mode 0, and
        // no third PLANT_POT is sent.
        Game.key(Game.RIGHT);
        Game.key(Game.SOFT_RIGHT);
        Game.waitForMessage("Vui lòng mua tại cửa hàng");
        Game.key(Game.FIRE);
        Game.waitFor("shop", () -> GameCanvas.currentScreen == ListScreen.getInstance());
        assertEquals(0, ListScreen.getInstance().mode);
        assertEquals(2, Game.count(n, GameManager.PLANT_POT));
        assertEquals(-1, at(g, 2).id);
    }

    /** B3: an empty pot takes a flower, the same again while stock lasts; upgrade fails or succeeds; stash. */
    @Test
    public void b3EmptyPotPlantsAFlowerAgainWhileStockLastsUpgradesAndStashes() throws Exception {
        // Four empty pots; flower 1 twice, flower 2 once, flowers 3 and 4 none, pot 2 none, nine
        // of kind-4 item 1; exp and level reset before the upgrade steps.
        int[] pot = {1, -1, 0, 0, 0, 0};
        garden(pot, pot, pot, pot);
        stock(0, 1, 2);
        stock(0, 2, 1);
        stock(0, 3, 0);
        stock(0, 4, 0);
        stock(1, 2, 0);
        stock(4, 1, 9);
        synchronized (world()) {
            set(player("hoa"), "exp", 0);
            set(player("hoa"), "level", 1);
        }
        GardenScreen g = Game.ownGarden();
        int n = Game.sent(), gold = money(0), worms = count(STORE.typeFourItems, 1);
        Game.key(Game.SOFT_RIGHT);
        assertEquals("[Hoa, Di chuyển, Nâng cấp, Cất vào kho]", menu().toString());
        Game.pick(0);
        // The flower label carries its stock count, 2.
        choose("Hoa Hồng(2)");
        Game.waitFor("flower planted", () -> at(g, 0).plant.id == 1 && count(STORE.typeZeroItems, 1) == 1);
        Game.key(Game.RIGHT);
        Game.key(Game.SOFT_RIGHT);
        Game.waitFor("same flower again", () -> at(g, 1).plant.id == 1 && count(STORE.typeZeroItems, 1) == 0);
        assertEquals(2, Game.count(n, GameManager.SET_PLANT));
        // The third pot's flower list lacks flower 1 now that its stock is gone.
        Game.key(Game.RIGHT);
        Game.key(Game.SOFT_RIGHT);
        assertEquals("[Hoa Cúc(1)]", menu().toString());
        Game.closeAll();
        // Upgrading the third pot fails and leaves pot 1 in place.
        Game.key(Game.SOFT_RIGHT);
        Game.pick(2);
        Game.waitForMessage("Nâng cấp thất bại");
        assertEquals(1, at(g, 2).id);
        Game.closeAll();
        // Upgrading the fourth succeeds: pot 2, for 100 gold and four of kind-4 item 1.
        Game.key(Game.RIGHT);
        Game.key(Game.SOFT_RIGHT);
        Game.pick(2);
        Game.waitFor("upgraded", () -> at(g, 3).id == 2);
        assertEquals(gold - 100, money(0));
        assertEquals(worms - 4, count(STORE.typeFourItems, 1));
        // Stashing returns the upgraded pot to the kind-1 stock.
        Game.key(Game.SOFT_RIGHT);
        Game.pick(3);
        Game.waitFor("stashed", () -> at(g, 3).id == -1 && count(STORE.typeOneItems, 2) == 1);
        // Both attempts send UPGRADE, the failed one included; SET_PLANT is still two.
        assertEquals(2, Game.count(n, GameManager.UPGRADE));
        assertEquals(2, Game.count(n, GameManager.SET_PLANT));
    }

    /** B4: fertilize, collect, pests, enhance, remove (withered at once, else confirmed), harvest at once and one. */
    @Test
    public void b4GrowingPlantMenusByStatus() throws Exception {
        // Slot 0 thirsty at -52; slot 1 flower 4 at -51 with a pest and 2 coins; slot 2 at -49;
        // slot 3 at -52, thirsty and fertilized (flags 5); slot 4 at -50 with growth 60.
        garden(new int[] {1, 1, -52, 50, 1, 0}, new int[] {1, 4, -51, 0, 2, 2}, new int[] {1, 1, -49, 0, 0, 0},
            new int[] {1, 4, -52, 200, 5, 0}, new int[] {1, 1, -50, 60, 0, 0});
        stock(5, 1, 2);
        GardenScreen g = Game.ownGarden();
        int n = Game.sent(), gold = money(0), fertilizer = count(STORE.typeFiveItems, 1);
        Game.key(Game.SOFT_RIGHT);
        assertEquals("[Tưới nước, Phân bón, Làm đất]", menu().toString());
        Game.pick(0);
        // Fertilizing moves slot 0 from -52 to -50, sets fertilized and uses one fertilizer.
        choose("Phân Xanh(" + fertilizer + ")");
        Game.waitFor("boost", () -> at(g, 0).plant.status == -50 && at(g, 0).plant.fertilized);
        assertEquals(fertilizer - 1, count(STORE.typeFiveItems, 1));
        Game.key(Game.RIGHT);
        Game.key(Game.SOFT_RIGHT);
        // Slot 1 (-51, pest, coins) offers four entries; collecting 2 coins pays 60 gold and
        // clears the collectable state.
        assertEquals("[Cường hóa, Lượm tiền, Bắt sâu, Làm đất]", menu().toString());
        Game.pick(1);
        Game.waitFor("money", () -> money(0) == gold + 60 && !at(g, 1).isCollectable());
        Game.key(Game.SOFT_RIGHT);
        Game.pick(2);
        Game.waitFor("pest caught", () -> Game.count(n, GameManager.PEST) == 1);
        assertFalse(at(g, 1).plant.hasPest);
        // A second catch finds no pest and says so.
        Game.key(Game.SOFT_RIGHT);
        Game.pick(2);
        Game.waitForMessage("Cây không có sâu");
        Game.closeAll();
        // Enhance shows its result; FIRE sends ENHANCE_CONFIRM, the flower leaves the pot and 600
        // gold is charged.
        Game.key(Game.SOFT_RIGHT);
        Game.pick(0);
        Game.waitForMessage("Bạn đã cường hóa được: Hoa Sen");
        Game.key(Game.FIRE);
        Game.waitFor("enhanced", () -> Game.count(n, GameManager.ENHANCE_CONFIRM) == 1);
        assertEquals(-1, at(g, 1).plant.id);
        assertEquals(gold + 60 - 600, money(0));
        // Slot 2 at -49 is removed at once: the right soft key sends SET_PLANT and leaves no menu
        // open.
        Game.key(Game.RIGHT);
        Game.key(Game.SOFT_RIGHT);
        Game.waitFor("removed", () -> Game.count(n, GameManager.SET_PLANT) == 1);
        assertEquals(-1, at(g, 2).plant.id);
        assertNull(GameCanvas.activeMenu);
        int worms = count(STORE.typeFourItems, 1);
        // Slot 3 asks before removal; confirming returns one of kind-4 item 1.
        Game.key(Game.RIGHT);
        Game.key(Game.SOFT_RIGHT);
        Game.pick(1);
        Game.waitForMessage("Bạn có muốn phá cây trồng");
        Game.key(Game.FIRE);
        Game.waitFor("fertilizer back", () -> count(STORE.typeFourItems, 1) == worms + 1);
        assertEquals(-1, at(g, 3).plant.id);
        // Slot 4 at -50 harvests at once to -51 for 30 gold.
        Game.key(Game.RIGHT);
        Game.key(Game.SOFT_RIGHT);
        Game.waitFor("harvest", () -> at(g, 4).plant.status == -51);
        assertEquals(gold + 60 - 600 + 30, money(0));
        // exp one short of maxExp, so the next harvest raises the level and puts the level-up note
        // first in the message box.
        Friend p = SkyGardenMidlet.player;
        p.exp = p.maxExp - 1;
        int level = p.level;
        // Four LEFTs return to slot 0, fertilized to -50; FIRE then entries 3 and 1 harvest that
        // slot alone, one HARVEST command.
        Game.key(Game.LEFT);
        Game.key(Game.LEFT);
        Game.key(Game.LEFT);
        Game.key(Game.LEFT);
        Game.key(Game.FIRE);
        Game.pick(3);
        Game.pick(1);
        Game.waitFor("harvest one", () -> at(g, 0).plant.status == -51 && Game.count(n, GameManager.HARVEST) == 1);
        assertEquals(level + 1, p.level);
        assertEquals("Chúc mừng bạn đã được lên cấp " + (level + 1),
            ((String[]) MessageBox.getInstance().messages.firstElement())[2]);
    }

    /** B4: a visitor collects half the money and catches the pest in a friend's garden. */
    @Test
    public void b4VisitorCollectsMoneyAndCatchesPestsInAFriendsGarden() throws Exception {
        // The friend's slot 0: flower 4 at -51 with a pest and 2 coins.
        synchronized (world()) {
            slot(get(player("lan"), "garden"), 0, 1, 4, -51, 0, 2, 2);
        }
        Game.ownGarden();
        Game.key(Game.FIRE);
        Game.pick(4);
        GameScreens list = GameScreens.getInstance();
        Game.waitFor("friends", () -> GameCanvas.currentScreen == list && list.getSelected() instanceof Friend);
        // Steps down until that friend is selected.
        while (!((Friend) list.getSelected()).name.equals("Lan")) {
            Game.key(Game.DOWN);
        }
        Game.key(Game.SOFT_RIGHT);
        GardenScreen g = GardenScreen.getInstance();
        Game.waitFor("visit", () -> GameCanvas.currentScreen == g && g.inVisitMode && at(g, 0).plant.id == 4);
        int n = Game.sent(), gold = money(0);
        tap(g, 0, false);
        // A visitor's menu offers collect, catch pest and friends; collecting pays half, 30 of the
        // owner's 60.
        assertEquals("[Lượm tiền, Bắt sâu, Bạn bè]", menu().toString());
        Game.pick(0);
        Game.waitFor("half the money", () -> money(0) == gold + 30 && !at(g, 0).isCollectable());
        // Each finished action drops out of the visitor's menu.
        tap(g, 0, false);
        assertEquals("[Bắt sâu, Bạn bè]", menu().toString());
        Game.pick(0);
        Game.waitFor("pest caught", () -> Game.count(n, GameManager.PEST) == 1);
        assertFalse(at(g, 0).plant.hasPest);
        tap(g, 0, false);
        assertEquals("[Bạn bè]", menu().toString());
        assertEquals(1, Game.count(n, GameManager.COLLECT));
    }

    /** B5: water one, then water, harvest and collect all, each asked; refused when nothing applies. */
    @Test
    public void b5BulkActionsAskThenUpdateTheSlotsOrSayThereIsNothingToDo() throws Exception {
        // Two thirsty slots at -52, one at -50 with growth 60, one at -51 with 2 coins, and 20
        // dina.
        int[] thirsty = {1, 1, -52, 10, 1, 0};
        garden(thirsty, thirsty, new int[] {1, 1, -50, 60, 0, 0}, new int[] {1, 4, -51, 0, 0, 2});
        synchronized (world()) {
            set(player("hoa"), "dina", 20);
        }
        GardenScreen g = Game.ownGarden();
        int n = Game.sent(), gold = money(0);
        // Manage entry 3 waters only the selected slot; slot 1 keeps ready set.
        manage(3);
        Game.waitFor("watered", () -> !at(g, 0).plant.ready);
        assertTrue(at(g, 1).plant.ready);
        // Watering slot 0 again is refused.
        manage(3);
        Game.waitForMessage("Cây này chưa cần tưới nước");
        // Water all asks to charge 1 dina; confirming takes dina from 20 to 19.
        manage(0);
        Game.waitForMessage("tưới nước toàn bộ sẽ tốn 1 dina");
        Game.key(Game.FIRE);
        Game.waitFor("all watered", () -> !at(g, 1).plant.ready && money(1) == 19);
        manage(0);
        Game.waitForMessage("Chưa có hoa cần tưới nước");
        // Harvest all for 1 dina takes slot 2 to -51 and pays 30 gold.
        manage(2);
        Game.waitForMessage("Thu hoạch toàn bộ mất 1 dina");
        Game.key(Game.FIRE);
        Game.waitFor("all harvested", () -> at(g, 2).plant.status == -51 && money(0) == gold + 30);
        manage(2);
        Game.waitForMessage("Chưa có hoa đến thời kỳ thu hoạch");
        // Collect all for 1 dina pays 60 more, gold + 90 in total.
        manage(1);
        Game.waitForMessage("Lượm tiền toàn bộ sẽ mất 1 Dina");
        Game.key(Game.FIRE);
        Game.waitFor("all collected", () -> !at(g, 3).isCollectable() && money(0) == gold + 90);
        manage(1);
        Game.waitForMessage("Chưa có tiền để lượm");
        assertEquals(1, Game.count(n, GameManager.WATER));
        assertEquals(1, Game.count(n, GameManager.WATER_ALL));
        assertEquals(1, Game.count(n, GameManager.HARVEST_ALL));
        assertEquals(1, Game.count(n, GameManager.COLLECT_ALL));
        // 20 less three confirmed bulk actions at 1 each leaves 17; refusals cost nothing.
        assertEquals(17, money(1));
    }

    /** B6: a pot or a decoration moves only to an empty slot; the answer ends move mode; "Quay lại" puts it back. */
    @Test
    public void b6MoveModeCarriesAPotOrADecorationOnlyToEmptySlots() throws Exception {
        // Slot 0 an empty pot, slot 1 planted, plots 0 and 1 decorated.
        Object sg = garden(new int[] {1, -1, 0, 0, 0, 0}, new int[] {1, 1, -52, 10, 1, 0});
        synchronized (world()) {
            ((List<Integer>) get(sg, "plots")).set(0, 1);
            ((List<Integer>) get(sg, "plots")).set(1, 2);
        }
        GardenScreen g = Game.ownGarden();
        int n = Game.sent();
        Game.key(Game.SOFT_RIGHT);
        // Move mode turns the left command into the back command.
        Game.pick(1);
        assertEquals("Quay lại", g.leftCommand.text);
        // The planted slot 1 refuses the pot.
        tap(g, 1, false);
        Game.waitForMessage("Không di chuyển được đến vị trí này");
        Game.closeAll();
        // RIGHT takes the selection to slot 2, which is empty, and FIRE drops the pot there and
        // ends move mode.
        Game.key(Game.RIGHT);
        assertEquals(2, g.selectedIndex[0]);
        Game.key(Game.FIRE);
        Game.waitFor("moved", () -> !g.moveMode && !g.items[2].selected);
        assertEquals(1, g.items[2].id);
        assertEquals(-1, g.items[0].id);
        assertEquals("Menu", g.leftCommand.text);
        // The second move shows the pot at slot 3 as RIGHT is pressed, but the back soft key
        // restores it to 2 with no MOVE sent.
        Game.key(Game.SOFT_RIGHT);
        Game.pick(1);
        Game.key(Game.RIGHT);
        assertEquals(1, g.items[3].id);
        Game.key(Game.SOFT_LEFT);
        assertFalse(g.moveMode);
        assertEquals(1, g.items[2].id);
        assertEquals(-1, g.items[3].id);
        assertEquals(1, Game.count(n, GameManager.MOVE));
        // The decorations page follows the same rule: occupied plot 1 refuses, empty plot 2
        // accepts.
        manage(4);
        Game.key(Game.SOFT_RIGHT);
        assertEquals("[Cất vào kho, Di chuyển]", menu().toString());
        Game.pick(1);
        tap(g, 1, true);
        Game.waitForMessage("Không di chuyển được đến vị trí này");
        Game.closeAll();
        Game.key(Game.RIGHT);
        tap(g, 2, true);
        Game.waitFor("decoration moved", () -> !g.moveMode && !g.plots[2].selected);
        assertEquals(1, g.plots[2].id);
        assertEquals(-1, g.plots[0].id);
        assertEquals(2, Game.count(n, GameManager.MOVE));
    }

    /** B7: decorate (hint when none), stash, back to the pots; destroy in the love garden, then the own garden again. */
    @Test
    public void b7DecorationsPageDecoratesAndStashesThenDestroysInTheLoveGarden() throws Exception {
        // Plot 1 holds decoration 1; stock is one decoration 1 and none of 2 and 3.
        Object sg = garden();
        synchronized (world()) {
            ((List<Integer>) get(sg, "plots")).set(1, 1);
        }
        stock(3, 1, 1);
        stock(3, 2, 0);
        stock(3, 3, 0);
        GardenScreen g = Game.ownGarden();
        int n = Game.sent();
        manage(4);
        assertEquals("Quay lại", g.leftCommand.text);
        // The empty plot's menu has one entry, which lists the one decoration in stock.
        Game.key(Game.SOFT_RIGHT);
        assertEquals("[Trang trí]", menu().toString());
        Game.pick(0);
        assertEquals("[Ghế Đá(1)]", menu().toString());
        Game.pick(0);
        Game.waitFor("decorated", () -> g.plots[0].id == 1 && count(STORE.typeThreeItems, 1) == 0);
        // Two RIGHTs reach empty plot 2; with no decoration left it hints to buy.
        Game.key(Game.RIGHT);
        Game.key(Game.RIGHT);
        Game.key(Game.SOFT_RIGHT);
        Game.pick(0);
        Game.waitForMessage("Vui lòng mua tại cửa hàng");
        Game.closeAll();
        // LEFT selects plot 1, and stashing returns its decoration to stock.
        Game.key(Game.LEFT);
        Game.key(Game.SOFT_RIGHT);
        Game.pick(0);
        Game.waitFor("stashed", () -> g.plots[1].id == -1 && count(STORE.typeThreeItems, 1) == 1);
        assertEquals(2, Game.count(n, GameManager.DECORATE));
        // The back soft key returns to page 0 with the garden's own left command.
        Game.key(Game.SOFT_LEFT);
        assertEquals(0, g.selectedPage);
        assertEquals("Menu", g.leftCommand.text);

        Game.atSelectScreen();
        // Without a partner, menu index -1 opens a name dialog that leads to marriage.
        if (!Player.married) {
            SelectScreen.getInstance().menuIndex = -1;
            Game.key(Game.SOFT_RIGHT);
            Game.waitFor("name dialog", () -> GameCanvas.dialog.active);
            GameCanvas.dialog.textField.setText("Lan");
            Game.key(Game.SOFT_LEFT);
            Game.waitForMessage("kết hôn");
            Game.closeAll();
        }
        synchronized (world()) {
            ((List<Integer>) get(get(player("hoa"), "loveGarden"), "plots")).set(0, 2);
        }
        SelectScreen.getInstance().menuIndex = -1;
        Game.key(Game.SOFT_RIGHT);
        // The love garden has gardenType 3 and its plot 0 holds decoration 2.
        Game.waitFor("love garden", () -> GardenFloorScreen.gardenType == 3 && g.plots[0].id == 2);
        manage(4);
        Game.key(Game.SOFT_RIGHT);
        // The love garden's decoration menu offers destroy; the client empties the plot before the
        // DESTROY reply, and the server's plot becomes -1.
        assertEquals("[Cất vào kho, Hủy đồ, Di chuyển]", menu().toString());
        Game.pick(1);
        assertEquals(-1, g.plots[0].id);
        Game.waitFor("destroyed", () -> Game.count(n, GameManager.DESTROY) == 1);
        synchronized (world()) {
            assertEquals(-1, (int) ((List<Integer>) get(get(player("hoa"), "loveGarden"), "plots")).get(0));
        }
        Game.ownGarden();
        // The own garden again: gardenType 0 and 18 slots for three rows.
        assertEquals(0, GardenFloorScreen.gardenType);
        assertEquals(18, g.items.length);
    }

    /** B8: the floor item of the store, or a pot in the cloud row, buys a floor and a row of empty slots comes. */
    @Test
    public void b8ANewCloudFloorFromTheStoreOrACloudSlotAddsARow() throws Exception {
        // One pot and 5000 gold, enough to buy floors.
        garden();
        stock(1, 1, 1);
        synchronized (world()) {
            set(player("hoa"), "money", 5000);
        }
        GardenScreen g = Game.ownGarden();
        int n = Game.sent();
        Game.key(Game.FIRE);
        Game.pick(0);
        ListScreen l = ListScreen.getInstance();
        Game.waitFor("store", () -> GameCanvas.currentScreen == l);
        // Two RIGHTs in the store select the floor item, id -99.
        Game.key(Game.RIGHT);
        Game.key(Game.RIGHT);
        assertEquals(-99, ((Item) l.getSelected()).id);
        Game.key(Game.SOFT_RIGHT);
        Game.waitForMessage("Bạn có muốn mua Tầng Mây  dùng để mở tầng mây");
        Game.key(Game.FIRE);
        Game.waitForMessage("Bạn đã mở thành công tầng mây mới");
        Game.key(Game.FIRE);
        Game.waitFor("garden", () -> GameCanvas.currentScreen == g);
        // Slots and plots grow at once to 24 and 18; rowCount reaches 4 when the update arrives.
        assertEquals(24, g.items.length);
        assertEquals(18, g.plots.length);
        Game.waitFor("new row", () -> g.rowCount == 4);
        for (int i = 18; i < 24; i++) {
            assertEquals(-1, g.items[i].id);
        }
        assertEquals(1, Game.count(n, GameManager.BUY_FLOOR));
        // Three UPs from slot 0 reach slot 18, the new empty row; placing a pot there asks the gem
        // price of 500 and opens a further floor instead.
        for (int k = 0; k < 3; k++) {
            Game.key(Game.UP);
        }
        Game.key(Game.SOFT_RIGHT);
        Game.pick(0);
        Game.waitForMessage("Giá của viên ngọc là 500 Bạn có muốn mua");
        Game.key(Game.FIRE);
        Game.waitForMessage("Bạn đã mở thành công tầng mây mới");
        Game.key(Game.FIRE);
        Game.waitFor("another row", () -> g.rowCount == 5 && g.items.length == 30 && g.plots.length == 24);
        assertEquals(2, Game.count(n, GameManager.BUY_FLOOR));
        // Slot 18 stays empty: buying the floor took the place of the pot.
        assertEquals(-1, g.items[18].id);
    }

    /** B10: feedBird and showCropGain (cancelFertilizer, receiveMessage: B4; onBuyResult: B8; applyGiftReward: ShopTest). */
    @Test
    public void b10TheServerFeedsAHungryBirdAndAGiftExchangeChargesTheGift() throws Exception {
        // The bird's fedAt is set 200000 ms before server time so it is hungry on load; two each
        // of kind-4 item 1 and gift item 1.
        Object sg = garden();
        stock(4, 1, 2);
        stock(10, 1, 2);
        stock(10, 2, 0);
        synchronized (world()) {
            set(((List<?>) get(sg, "birds")).get(0), "fedAt", now() - 200000);
            set(player("hoa"), "dina", 20);
        }
        // The garden is loaded by hand, because Game.ownGarden feeds every bird first.
        GardenScreen g = GardenScreen.getInstance();
        Item[] old = g.items;
        SelectScreen.getInstance().menuIndex = 0;
        Game.key(Game.SOFT_RIGHT);
        Game.waitFor("own garden", () -> g.items != old);
        // The server feeds the hungry bird on load, using one kind-4 item 1 (2 to 1).
        Game.waitForMessage("Đã cho chim ăn");
        assertFalse(((Crop) g.birds.elementAt(0)).hungry);
        assertEquals(1, count(STORE.typeFourItems, 1));
        Game.closeAll();
        int dina = money(1), n = Game.sent();
        // Left soft entries 0 then 5 open the gift list.
        Game.key(Game.SOFT_LEFT);
        Game.pick(0);
        Game.pick(5);
        GameScreens list = GameScreens.getInstance();
        Game.waitFor("gifts", () -> GameCanvas.currentScreen == list && list.getSelected() != null);
        // Exchanging gift 1 takes its stock from 2 to 1, charges 1 dina and sends one USE_ITEM.
        Game.key(Game.SOFT_RIGHT);
        Game.pick(1);
        Game.waitFor("gift exchanged", () -> count(STORE.typeTenItems, 1) == 1 && money(1) == dina - 1);
        Game.waitForMessage("Phần thưởng");
        assertEquals(1, Game.count(n, GameManager.USE_ITEM));
    }
}
