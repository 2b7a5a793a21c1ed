/*
 * Checks the client's item store by logging in again against the in-process server and by using
 * fresh ItemStore objects. It covers record-store caching of big images and the event, loading the
 * server list, wiping stored records, per-kind item counting and distribution, and the save and
 * load round trip of each definition list. reconnect logs out, logs in again and returns the
 * sent-command count taken just before login. Callers then count only what that login sent. Tests
 * that delete or overwrite records put back what they removed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import main.GameCanvas;
import main.SkyGardenMidlet;
import org.junit.Test;

/** A3, A4 and the ItemStore rules. */
public class ItemStoreTest {
    private static int reconnect() throws Exception {
        Game.atSelectScreen();
        Game.key(Game.SOFT_LEFT);
        // The first left soft key brings up a confirmation containing "thoát"; the second confirms
        // and leads to the main screen.
        Game.waitForMessage("thoát");
        Game.key(Game.SOFT_LEFT);
        Game.waitFor("main screen", () -> GameCanvas.currentScreen instanceof MainScreen);
        // n is taken before FIRE, so later counts include everything the new login sends. The wait
        // ends only once an item-types request has gone out.
        int n = Game.sent();
        Game.key(Game.FIRE);
        Game.waitFor("select screen", () -> GameCanvas.currentScreen instanceof SelectScreen
            && Game.count(n, GameManager.ITEM_TYPES) > 0);
        return n;
    }

    @Test // A3: a missing and an outdated image are fetched, stored and given; item types follow
    public void staleBigImagesAreFetchedStoredAndGiven() throws Exception {
        Game.atSelectScreen();
        // Record 1281 is deleted and byte 3 of record 1282 is zeroed. After reconnecting, that
        // byte must read 1 again, so a changed byte 3 is enough to make the image count as
        // outdated.
        RmsUtil.deleteRecord("sg_BigImg1281");
        byte[] old = RmsUtil.loadRecord("sg_BigImg1282");
        old[3] = 0;
        RmsUtil.saveRecord("sg_BigImg1282", old);
        int n = reconnect();
        // Exactly the two altered images are requested, and the item types only once.
        assertEquals(2, Game.count(n, GameManager.BIG_IMAGE));
        assertEquals(1, Game.count(n, GameManager.ITEM_TYPES));
        assertNotNull(RmsUtil.loadRecord("sg_BigImg1281"));
        assertEquals(1, RmsUtil.loadRecord("sg_BigImg1282")[3]);
        ItemStore s = ItemStore.getInstance();
        // Indexes 0 to 2 give images of the checked sizes. Indexes 3 and -1 are out of range and
        // give null rather than throwing.
        assertEquals(176, s.getBigImage(0).getWidth());
        assertEquals(80, s.getBigImage(1).getHeight());
        assertEquals(120, s.getBigImage(2).getWidth());
        assertNull(s.getBigImage(3));
        assertNull(s.getBigImage(-1));
    }

    @Test // A4: the announced event is fetched once and kept; server list; clearAllStored
    public void eventServerListAndClearAllStored() throws Exception {
        Game.atSelectScreen();
        // With the event record gone, the next login must request the event once.
        RmsUtil.deleteRecord("sg_Event128");
        int n = reconnect();
        assertEquals(1, Game.count(n, GameManager.EVENT));
        Game.waitForMessage("Sự kiện Vườn Trên Mây");
        // The second login finds the stored event and sends no event request.
        n = reconnect();
        assertEquals(0, Game.count(n, GameManager.EVENT));
        // A fresh store reads the record store directly: loadEvent gives 2 for event id 1 and 1
        // for id 2. After clearAllStored it gives 0.
        ItemStore s = new ItemStore();
        s.eventId = 1;
        assertEquals(2, s.loadEvent());
        assertTrue(new String(s.eventData, "UTF-8").startsWith("Sự kiện"));
        s.eventId = 2;
        assertEquals(1, s.loadEvent());
        assertTrue(s.loadServerList());
        // The first server entry carries the configured URL and the test server's port. The list
        // has the same length as the shared store's.
        ServerInfo first = (ServerInfo) s.servers.elementAt(0);
        assertEquals(SkyGardenMidlet.settings.url, first.url);
        assertEquals(Game.server.getPort(), first.port);
        assertEquals(ItemStore.getInstance().servers.size(), s.servers.size());

        // These records are the ones clearAllStored must delete: eleven item-type records, the
        // list records (SpecialItem without the "Info" suffix) and the event. Their bytes are
        // loaded first so the finally block can write them back.
        Map<String, byte[]> kept = new LinkedHashMap<>();
        for (int i = 0; i < 11; i++) {
            kept.put("sg_ItemType128" + i, RmsUtil.loadRecord("sg_ItemType128" + i));
        }
        for (String name : "Fertilizer SpecialItem Toy Animal Worm Pot Flower Avatar Egg Gift".split(" ")) {
            kept.put("sg_List" + name + (name.equals("SpecialItem") ? "" : "Info") + "128", null);
        }
        kept.put("sg_Event128", null);
        kept.replaceAll((k, v) -> RmsUtil.loadRecord(k));
        try {
            ItemStore.clearAllStored();
            for (String k : kept.keySet()) {
                assertNull(k, RmsUtil.loadRecord(k));
            }
            assertEquals(0, s.loadEvent());
            // Big image 0 and the server list survive the wipe.
            assertNotNull(RmsUtil.loadRecord("sg_BigImg1280"));
            assertNotNull(RmsUtil.loadRecord("sg_serverList128"));
        } finally {
            for (Map.Entry<String, byte[]> e : kept.entrySet()) {
                // Entries that were null had no record before the wipe, so nothing is written for
                // them.
                if (e.getValue() != null) {
                    RmsUtil.saveRecord(e.getKey(), e.getValue());
                }
            }
        }
    }

    @Test // changeItemCount by kind: found, new, removed at zero, owned and temporary lists
    public void changeItemCountByKind() throws Exception {
        Game.atSelectScreen();
        ItemStore s = new ItemStore();
        // Kind 0: adding 2 and then 1 to id 3 gives one Plant of count 3, and -3 removes it. With
        // the owned flag false, the item goes to the temporary list instead.
        s.changeItemCount(0, 3, 2, true);
        Plant p = (Plant) s.typeZeroItems.elementAt(0);
        assertEquals("Hoa Lan", p.name);
        s.changeItemCount(0, 3, 1, true);
        assertEquals(3, p.count);
        s.changeItemCount(0, 3, -3, true);
        assertTrue(s.typeZeroItems.isEmpty());
        s.changeItemCount(0, 1, 1, false);
        assertEquals(1, s.tempTypeZeroItems.size());

        // Temporary kind 1 items take one element per unit: +3 gives three elements and -1 removes
        // one. The owned list keeps a single element, whose total of 3 is read through
        // getTypeOneCount.
        s.changeItemCount(1, 2, 3, false);
        assertEquals(3, s.tempTypeOneItems.size());
        s.changeItemCount(1, 2, -1, false);
        assertEquals(2, s.tempTypeOneItems.size());
        s.changeItemCount(1, 2, 2, true);
        s.changeItemCount(1, 2, 1, true);
        assertEquals(3, s.getTypeOneCount(2));
        assertEquals(1, s.typeOneItems.size());
        s.changeItemCount(1, 2, -3, true);
        assertTrue(s.typeOneItems.isEmpty());

        // Owned kind 2 items take a new element of count 1 for each add, and -1 removes one
        // element. A temporary kind 2 item gets one flyer, and its area sits 110 pixels above the
        // screen height.
        s.changeItemCount(2, 1, 1, true);
        s.changeItemCount(2, 1, 1, true);
        assertEquals(2, s.typeTwoItems.size());
        assertEquals(1, ((GardenItem) s.typeTwoItems.elementAt(0)).count);
        s.changeItemCount(2, 1, -1, true);
        assertEquals(1, s.typeTwoItems.size());
        s.changeItemCount(2, 1, 1, false);
        TempTypeTwoItem t = (TempTypeTwoItem) s.tempTypeTwoItems.elementAt(0);
        assertEquals(1, t.flyers.size());
        assertEquals(GameCanvas.screenHeight - 110, t.areaY);

        // Temporary kind 3: a zero change, then +2, then -1 leave one element. Owned +1 then -1
        // empties the list.
        s.changeItemCount(3, 1, 0, false);
        s.changeItemCount(3, 1, 2, false);
        s.changeItemCount(3, 1, -1, false);
        assertEquals(1, s.tempTypeThreeItems.size());
        s.changeItemCount(3, 2, 1, true);
        s.changeItemCount(3, 2, -1, true);
        assertTrue(s.typeThreeItems.isEmpty());

        // A temporary kind 4 add still lands in typeFourItems, and an owned -2 empties it. Kind 5
        // keeps separate temporary and owned lists, one element each here.
        s.changeItemCount(4, 1, 2, false);
        assertEquals(1, s.typeFourItems.size());
        s.changeItemCount(4, 1, -2, true);
        assertTrue(s.typeFourItems.isEmpty());
        s.changeItemCount(5, 1, 1, false);
        s.changeItemCount(5, 1, 1, true);
        assertEquals(1, s.tempTypeFiveItems.size());
        assertEquals(1, s.typeFiveItems.size());
        // Kind 7 holds count 1 even though +5 was asked, and -1 removes it. Kind 8 sums 2 + 1 to
        // 3, and -3 removes it.
        s.changeItemCount(7, 2, 5, true);
        assertEquals(1, ((GardenItem) s.typeSevenItems.elementAt(0)).count);
        s.changeItemCount(7, 2, -1, true);
        assertTrue(s.typeSevenItems.isEmpty());
        s.changeItemCount(8, 1, 2, true);
        s.changeItemCount(8, 1, 1, true);
        assertEquals(3, ((GardenItem) s.typeEightItems.elementAt(0)).count);
        s.changeItemCount(8, 1, -3, true);
        assertTrue(s.typeEightItems.isEmpty());
        // A kind 9 add lands in typeNineItems as an EggItem. Kind 10 items go to typeTenItems and
        // are removed at zero.
        s.changeItemCount(9, 1, 1, true);
        s.changeItemCount(10, 1, 2, true);
        assertTrue(s.typeNineItems.elementAt(0) instanceof EggItem);
        s.changeItemCount(10, 1, -2, true);
        assertTrue(s.typeTenItems.isEmpty());
    }

    @Test // distributeItems and distributeTempItems sort by kind, drop the others, empty the input
    public void distributeByKind() throws Exception {
        Game.atSelectScreen();
        ItemStore s = new ItemStore();
        // These id 2 items must be gone afterwards, since each checked list ends up holding only
        // the id 1 item. Distribution therefore replaces the earlier contents.
        s.typeZeroItems.addElement(GameManager.item(0, 2, 1));
        s.tempTypeOneItems.addElement(GameManager.item(1, 2, 1));
        // Two rounds: every checked list is replaced each time, while the egg list grows by one
        // per round, reaching 2.
        for (int round = 1; round <= 2; round++) {
            Vector v = new Vector();
            for (int k : new int[] {0, 1, 2, 3, 4, 5, 8, 9, 10}) {
                v.addElement(GameManager.item(k, 1, 1));
            }
            // Kinds 6 and 7 are built directly. Both owned lists stay empty, so distributeItems
            // drops them.
            v.addElement(new GardenItem((byte) 6, 1, null));
            v.addElement(new GardenItem((byte) 7, 1, null));
            s.distributeItems(v);
            assertTrue(v.isEmpty());
            assertEquals(round, s.typeNineItems.size());
        }
        for (Vector list : new Vector[] {s.typeZeroItems, s.typeOneItems, s.typeTwoItems, s.typeThreeItems,
                s.typeFourItems, s.typeFiveItems, s.typeEightItems, s.typeTenItems}) {
            assertEquals(1, list.size());
            assertEquals(1, ((GardenItem) list.elementAt(0)).id);
        }
        assertTrue(s.typeSevenItems.isEmpty() && s.typeSixItems.isEmpty());

        // Only kinds 0, 1, 2, 3 and 5 get checked temporary lists. The egg list staying at 2 shows
        // kind 9 is not added by distributeTempItems.
        Vector v = new Vector();
        for (int k : new int[] {0, 1, 2, 3, 4, 5, 8, 9}) {
            v.addElement(GameManager.item(k, 1, 1));
        }
        s.distributeTempItems(v);
        assertTrue(v.isEmpty());
        for (Vector list : new Vector[] {s.tempTypeZeroItems, s.tempTypeOneItems, s.tempTypeTwoItems,
                s.tempTypeThreeItems, s.tempTypeFiveItems}) {
            assertEquals(1, list.size());
            assertEquals(1, ((GardenItem) list.elementAt(0)).id);
        }
        assertEquals(2, s.typeNineItems.size());
    }

    @Test // each definition list saved to the record store loads back unchanged
    public void definitionListsRoundTrip() throws Exception {
        Game.atSelectScreen();
        // Names are delimited by spaces, so contains matches whole field names only, not parts of
        // longer names.
        String skip = " enabled amount available state frame selected moved count picture ";
        try {
            for (String name : "Flowers Pots Animals Toys Worms Fertilizers Avatars SpecialItems Eggs Gifts".split(" ")) {
                // The field name is the list name with a lower-case first letter, e.g. Flowers
                // gives flowers.
                Field f = ItemStore.class.getField(Character.toLowerCase(name.charAt(0)) + name.substring(1));
                Vector list = (Vector) f.get(ItemStore.getInstance());
                assertFalse(name, list.isEmpty());
                // The save is done through one fresh store, and the private load through another,
                // so nothing is read back from memory.
                ItemStore.class.getMethod("save" + name, Vector.class).invoke(new ItemStore(), list);
                ItemStore back = new ItemStore();
                Method load = ItemStore.class.getDeclaredMethod("load" + name);
                load.setAccessible(true);
                load.invoke(back);
                Vector got = (Vector) f.get(back);
                assertEquals(name, list.size(), got.size());
                for (int i = 0; i < list.size(); i++) {
                    // The loop walks each element's class chain up to Object and compares the
                    // declared instance fields with deepEquals, so arrays compare by content.
                    // Fields declared in Gift itself are skipped.
                    for (Class c = list.elementAt(i).getClass(); c != Object.class; c = c.getSuperclass()) {
                        for (Field field : c.getDeclaredFields()) {
                            if (skip.contains(" " + field.getName() + " ") || c == Gift.class
                                    || java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                                continue;
                            }
                            field.setAccessible(true);
                            assertTrue(name + " " + field.getName(), Objects.deepEquals(field.get(list.elementAt(i)), field.get(got.elementAt(i))));
                        }
                    }
                }
            }
        } finally {
            // The static pendingSaves counter is set back to 0, so the saves made here do not stay
            // counted for later tests.
            Field pending = ItemStore.class.getDeclaredField("pendingSaves");
            pending.setAccessible(true);
            pending.setInt(null, 0);
        }
    }
}
