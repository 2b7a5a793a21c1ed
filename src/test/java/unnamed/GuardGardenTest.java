/*
 * Drives the guard garden and its enhance panel with simulated key presses against the in-process
 * server. The tests check the panel's scrolling strip, where a planted tree lands, and the
 * refusals. The open helper seeds the server-side player, moves the select screen to its third
 * entry, and waits until the client shows the seeded pots and tree count. Each test therefore
 * starts with focus on pot 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import main.GameCanvas;
import org.junit.Test;

/** F1: the enhance panel over the guard garden. */
public class GuardGardenTest {
    /** Gives the server's player this many enhance trees and these guard pots, then opens the guard garden. */
    private static FlowerGarden open(int trees, int... pots) throws Exception {
        Game.atSelectScreen();
        Object p = Game.player("hoa");
        // The player's fields are written while holding the server world's monitor, so the server
        // never sees a half-written state. Exactly six pots are copied, so callers must pass at
        // least six values.
        synchronized (Game.field(Game.server, "world")) {
            Game.set(p, "enhanceTrees", trees);
            System.arraycopy(pots, 0, Game.field(p, "guardPots"), 0, 6);
        }
        while (SelectScreen.getInstance().menuIndex != 2) {
            Game.key(Game.DOWN);
        }
        Game.key(Game.SOFT_RIGHT);
        FlowerGarden g = FlowerGarden.getInstance();
        // Waiting on the last pot and the tree count ensures the client shows this call's seed
        // rather than values left over from an earlier test.
        Game.waitFor("guard garden", () -> GameCanvas.currentPanel == g && g.pots[5].flowerId == pots[5]
            && ItemStore.getInstance().enhanceTrees.size() == trees);
        while (g.focusIndex > 0) {
            Game.key(Game.LEFT);
        }
        return g;
    }

    @Test
    public void stripScrollsWithFocusAndUseFallsBackToTheFirstEmptyPot() throws Exception {
        // Three trees, and only pot 0 is filled (flower 3); pots 1 to 5 are empty (-1).
        FlowerGarden g = open(3, 3, -1, -1, -1, -1, -1);
        Game.key(Game.SOFT_LEFT);
        EnhancePanel e = EnhancePanel.instance;
        Game.waitFor("enhance panel", () -> GameCanvas.currentPanel == e);
        assertEquals(3, e.itemCount);
        while (e.focusIndex > 0) {
            Game.key(Game.LEFT);
        }
        // One RIGHT from item 0 must raise the scroll target at once. The offset catches up later,
        // hence the wait before more keys.
        int t = ScrollState.target;
        Game.key(Game.RIGHT);
        assertEquals(1, e.focusIndex);
        assertTrue(ScrollState.target > t);
        Game.waitFor("strip scrolled", () -> ScrollState.offset == ScrollState.target);
        // From index 1, the first RIGHT reaches 2, the last of three items; the second is clamped
        // there. LEFT then returns focus to 1.
        Game.key(Game.RIGHT);
        Game.key(Game.RIGHT);
        assertEquals(2, e.focusIndex);
        Game.key(Game.LEFT);

        // Commands counted after n are only those this planting sends.
        int n = Game.sent();
        Game.key(Game.SOFT_LEFT);
        Game.waitFor("planted", () -> GameCanvas.currentPanel == g && Game.count(n, GameManager.GUARD_PLANT) == 1);
        Game.waitFor("server's garden", () -> ItemStore.getInstance().enhanceTrees.size() == 2);
        // The garden's focus was on pot 0, which is full, so the tree goes into pot 1, the first
        // empty one. The store drops from 3 trees to 2, and garden focus moves to the planted pot.
        assertEquals(3, g.pots[1].flowerId);
        assertEquals(-1, g.pots[2].flowerId);
        assertEquals(1, g.focusIndex);

        Game.key(Game.SOFT_LEFT);
        Game.waitFor("enhance panel", () -> GameCanvas.currentPanel == e);
        Game.key(Game.SOFT_RIGHT);
        assertEquals(g, GameCanvas.currentPanel);
    }

    @Test
    public void noTreesAndFullGardenAreRefused() throws Exception {
        // No trees, and all six pots empty.
        FlowerGarden g = open(0, -1, -1, -1, -1, -1, -1);
        int n = Game.sent();
        Game.key(Game.SOFT_LEFT);
        Game.waitForMessage("Trong kho không có cây cường hóa nào.");
        assertEquals(g, GameCanvas.currentPanel);
        // The panel never opened, so its left command is invoked directly to reach the second
        // refusal.
        EnhancePanel.instance.leftCommand.action.perform();
        Game.waitForMessage("Trong kho bạn hết chậu!");

        // Two trees, but all six pots hold flower 3, so the panel opens and planting is refused. n
        // still dates from the first scenario, so the zero count below covers both.
        g = open(2, 3, 3, 3, 3, 3, 3);
        Game.key(Game.SOFT_LEFT);
        Game.waitFor("enhance panel", () -> GameCanvas.currentPanel == EnhancePanel.instance);
        Game.key(Game.SOFT_LEFT);
        Game.waitForMessage("Vườn bạn đã đầy hoa.");
        assertEquals(0, Game.count(n, GameManager.GUARD_PLANT));
        assertEquals(2, ItemStore.getInstance().enhanceTrees.size());
    }
}
