package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import main.GameCanvas;
import main.SkyGardenMidlet;
import org.junit.Test;

/** A1, A2, A10: start, load the item types, second start from the record store, exit. */
public class StartTest {
    @Test
    public void startLoadsTypesThenSecondStartReadsThemFromTheRecordStore() throws Exception {
        // Game.atSelectScreen leaves the game logged in on the select screen, with the player and
        // the item types already loaded.
        Game.atSelectScreen();
        assertEquals("Hoa", SkyGardenMidlet.player.name);
        assertTrue(SkyGardenMidlet.player.id > 0);
        assertFalse(ItemStore.getInstance().flowers.isEmpty());
        assertFalse(ItemStore.getInstance().pots.isEmpty());
        // This record exists only after the server list has been saved.
        assertNotNull(RmsUtil.loadRecord("sg_serverList128"));
        // Counting from 0 covers every message sent since start, including the first request for
        // the types.
        assertTrue("types requested on a new record store", Game.count(0, GameManager.ITEM_LIST) > 0);

        // A10: exit through the select screen's "Thoát Game" and its confirmation
        Game.key(Game.SOFT_LEFT);
        Game.waitForMessage("thoát");
        Game.key(Game.SOFT_LEFT);
        Game.waitFor("main screen", () -> GameCanvas.currentScreen instanceof MainScreen);
        assertEquals(null, ItemStore.getInstance().friends);
        assertFalse(GameManager.getInstance().isConnected());

        // A2: connect again; unchanged types load from the record store
        int before = Game.sent();
        Game.key(Game.FIRE);
        Game.waitFor("select screen", () -> GameCanvas.currentScreen instanceof SelectScreen);
        assertFalse(ItemStore.getInstance().flowers.isEmpty());
        // No ITEM_LIST was sent, yet flowers are loaded, so they came from the record store.
        assertEquals(0, Game.count(before, GameManager.ITEM_LIST));
    }
}
