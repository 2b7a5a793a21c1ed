/*
 * Drives the garden select screen through the shared Game harness: the helpers move the choice
 * with DOWN presses, confirm with the right soft key, and fill the phone's TextBox. Each test
 * starts from Game.atSelectScreen and takes a mark with Game.sent, so that Game.count shows only
 * the messages its own steps sent. Several tests change static state such as underAttack, Session
 * status, Player.married and Player.idleTicks; the attack test puts its flags back in a finally
 * block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.TreeSet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import main.GameCanvas;
import main.SkyGardenMidlet;
import org.junit.Test;
import org.microemu.device.ui.CommandUI;

/** A5-A9, A11: the garden select screen, its four entries and the idle clock. */
public class SelectScreenTest {
    /**
     * Presses DOWN at most four times, stopping once menuIndex equals i. The DOWN cycle below
     * visits four entries, so four presses reach any of them; for an index that is not an entry
     * the loop gives up after four presses.
     */
    private static void select(int i) {
        for (int k = 0; k < 4 && SelectScreen.getInstance().menuIndex != i; k++) {
            Game.key(Game.DOWN);
        }
    }

    private static void choose(int i) {
        select(i);
        Game.key(Game.SOFT_RIGHT);
    }

    /** Edits the focused field in the phone's TextBox and presses OK; gives the TextBox's cap. */
    private static int type(String text) {
        // FIRE opens the TextBox for the focused field. The cap is read before setString, and the
        // label "OK" is matched against the current UI's commands to fire its action. The three
        // frames give the canvas time to take the text back.
        Game.key(Game.FIRE);
        Game.waitFor("text box", () -> Game.display().getCurrent() instanceof TextBox);
        TextBox tb = (TextBox) Game.display().getCurrent();
        int cap = tb.getMaxSize();
        tb.setString(text);
        for (Object o : Game.display().getCurrentUI().getCommandsUI()) {
            Command c = ((CommandUI) o).getCommand();
            if (c.getLabel().equals("OK")) {
                Game.display().commandAction(c, Game.display().getCurrent());
            }
        }
        Game.frames(3);
        return cap;
    }

    /**
     * The scroll offset each entry should settle at. With a scrollLimit of 90, entry 0 gives
     * 90*2/3 = 60, entry 1 gives 30, entry 2 gives 0, and entry -1 gives the full 90.
     */
    private static int stop(int i) {
        return i == -1 ? Screen.scrollLimit : i == 2 ? 0 : Screen.scrollLimit * (2 - i) / 3;
    }

    @Test
    public void keysAndTapsMoveTheChoiceWithItsScrollStopsAndBounce() throws Exception {
        Game.atSelectScreen();
        SelectScreen s = SelectScreen.getInstance();
        assertEquals("Thoát Game", s.leftCommand.text);
        assertEquals("Chọn", s.rightCommand.text);
        assertTrue(Screen.scrollLimit > 0);
        select(0);
        // DOWN steps through 1, 2 and -1, then wraps back to 0. Each step waits for that entry's
        // scroll stop.
        for (int i : new int[] {1, 2, -1, 0}) {
            Game.key(Game.DOWN);
            assertEquals(i, s.menuIndex);
            Game.waitFor("scroll stop " + i, () -> Screen.scrollOffset == stop(s.menuIndex));
        }
        // UP walks the same cycle in reverse and wraps from 0 to -1. No scroll is awaited until
        // the loop ends.
        for (int i : new int[] {-1, 2, 1, 0, -1}) {
            Game.key(Game.UP);
            assertEquals(i, s.menuIndex);
        }
        Game.waitFor("top stop", () -> Screen.scrollOffset == Screen.scrollLimit);
        // bounce is private, so it is read by reflection once per frame for 50 frames. The TreeSet
        // keeps the distinct values in order, so its string lists every offset the bounce passed
        // through.
        Field f = SelectScreen.class.getDeclaredField("bounce");
        f.setAccessible(true);
        TreeSet<Integer> seen = new TreeSet<>();
        for (int k = 0; k < 50; k++, Game.frames(1)) {
            seen.add(f.getInt(s));
        }
        assertEquals("rises 4 px and comes back", "[-4, -2, 0]", seen.toString());

        // a tap picks the row, a second tap on it chooses it
        int n = Game.sent();
        // Adding scrollOffset aims the tap at screen row 250 while the list is scrolled. After it
        // scrolls to 0, a tap at 250 lands on the same entry and chooses it; GUARD is sent only
        // then.
        Game.tap(120, 250 + Screen.scrollOffset);
        assertEquals(2, s.menuIndex);
        Game.waitFor("bottom stop", () -> Screen.scrollOffset == 0);
        assertEquals(0, Game.count(n, GameManager.GUARD));
        Game.tap(120, 250);
        Game.waitFor("guard garden", () -> GameCanvas.currentPanel == FlowerGarden.getInstance());
        assertEquals(1, Game.count(n, GameManager.GUARD));
    }

    @Test
    public void ownGardenOpens() throws Exception {
        Game.atSelectScreen();
        int n = Game.sent();
        choose(0);
        Game.waitFor("own garden", () -> GameCanvas.currentScreen == GardenScreen.getInstance()
            && GardenScreen.getInstance().ownerId == SkyGardenMidlet.player.id && Game.count(n, GameManager.OWN_GARDEN) == 1);
        Game.waitFor("slots", () -> GardenScreen.getInstance().items.length >= 6);
        assertEquals(0, GardenFloorScreen.gardenType);
    }

    @Test
    public void underAttackStatusOneIsRefusedElseTheOwnGardenIsEntered() throws Exception {
        Game.atSelectScreen();
        int n = Game.sent();
        // With status 1, entries 0 and 2 are refused with a message and nothing is sent. Once
        // status is 0, the own garden opens even though underAttack is still true.
        SelectScreen.underAttack = true;
        Session.getInstance().status = 1;
        try {
            for (int i : new int[] {0, 2}) {
                choose(i);
                Game.waitForMessage("Vườn bạn bị tấn công! Không thể thao tác trong khu vườn này");
                Game.key(Game.SOFT_RIGHT);
            }
            assertEquals(n, Game.sent());
            Session.getInstance().status = 0;
            choose(0);
            Game.waitFor("own garden", () -> GameCanvas.currentScreen == GardenScreen.getInstance());
            assertEquals(1, Game.count(n, GameManager.OWN_GARDEN));
            assertEquals(0, GameState.mode);
        } finally {
            SelectScreen.underAttack = false;
            Session.getInstance().status = 0;
        }
    }

    @Test
    public void eggFloorsShowWhatTheServerSends() throws Exception {
        Game.atSelectScreen();
        int n = Game.sent();
        choose(1);
        MapScreen m = MapScreen.getInstance();
        Game.waitFor("egg floors", () -> GameCanvas.currentScreen == m);
        assertEquals(1, Game.count(n, GameManager.INVENTORY));
        assertEquals(1, Game.count(n, GameManager.RANK));
        assertEquals(1, Game.count(n, GameManager.MAP));
        assertEquals(12, m.items.length);
        assertEquals(1, ((TypeNineItem) m.items[0]).id);
        // The server is advanced before the second visit, which must fetch MAP again. FIRE on the
        // first item must then show a message naming egg 1.
        Game.server.advance(400);
        Game.key(Game.SOFT_RIGHT);
        Game.waitFor("select screen", () -> GameCanvas.currentScreen == SelectScreen.getInstance());
        choose(1);
        Game.waitFor("egg floors again", () -> Game.count(n, GameManager.MAP) == 2 && GameCanvas.currentScreen == m);
        Game.key(Game.FIRE);
        Game.waitForMessage("Đã nở");
        assertTrue(Game.message().contains(ItemStore.getInstance().getEgg(1).name));
    }

    @Test
    public void guardGardenShows() throws Exception {
        Game.atSelectScreen();
        int n = Game.sent();
        choose(2);
        Game.waitFor("guard garden", () -> GameCanvas.currentPanel == FlowerGarden.getInstance());
        assertEquals(1, Game.count(n, GameManager.GUARD));
        assertEquals(6, FlowerGarden.getInstance().potCount);
        Game.key(Game.SOFT_RIGHT);
        // The right soft key closes the guard panel outright.
        assertEquals(null, GameCanvas.currentPanel);
    }

    @Test
    public void loveGardenAsksThePartnerThenOpensWhenMarried() throws Exception {
        Game.atSelectScreen();
        boolean married = Player.married;
        Player.married = false;
        choose(-1);
        Game.waitFor("name dialog", () -> GameCanvas.dialog.active);
        // A single space counts as empty. The returned 15 is the TextBox's cap.
        assertEquals(15, type(" "));
        Game.key(Game.SOFT_LEFT);
        Game.waitForMessage("Không được để trống!");
        Game.key(Game.SOFT_RIGHT);
        type("Nguyễn Thị Hoa Hồng");
        Game.key(Game.SOFT_LEFT);
        Game.waitForMessage("Tên người đùng quá dài");
        Game.key(Game.SOFT_RIGHT);
        int n = Game.sent();
        type("Lan");
        Game.key(Game.SOFT_LEFT);
        Game.waitForMessage(married ? "Bạn đã kết hôn rồi" : "Bạn đã kết hôn với Lan");
        assertFalse(GameCanvas.dialog.active);
        assertEquals(1, Game.count(n, GameManager.PARTNER));
        // Puts back the saved flag while keeping whatever the reply set, so the next choice of -1
        // must open the love garden.
        Player.married |= married;
        assertTrue(Player.married);

        Game.key(Game.SOFT_RIGHT);
        choose(-1);
        Game.waitFor("love garden", () -> GameCanvas.currentScreen == GardenScreen.getInstance() && GardenFloorScreen.gardenType == 3);
        assertEquals(1, Game.count(n, GameManager.LOVE_GARDEN));
        assertEquals(3, GameState.mode);
    }

    @Test
    public void tickTaskCountsIdleSecondsThenMinutes() throws Exception {
        Game.atSelectScreen();
        // A key press resets idleTicks, and forty frames must raise it to at least 2.
        Game.key(Game.DOWN);
        assertTrue(Player.idleTicks <= 1);
        Game.frames(40);
        assertTrue(Player.idleTicks >= 2);
        int m = SkyGardenMidlet.player.idleMinutes;
        // At 600 ticks the next tick counts one idle minute and brings the counter back below 600.
        Player.idleTicks = 600;
        Game.waitFor("a minute counted", () -> Player.idleTicks < 600);
        assertEquals(m + 1, SkyGardenMidlet.player.idleMinutes);
    }
}
