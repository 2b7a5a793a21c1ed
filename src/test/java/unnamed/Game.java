package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.List;
import java.util.function.BooleanSupplier;

import main.GameCanvas;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import stub.GameServer;

import static org.junit.Assert.fail;

/**
 * Test harness: starts the stand-in game server on a free loopback port and the MIDlet in
 * MicroEmulator's headless host, once per test run, with a copy of SkyGarden.jad pointed at that
 * port; then plays keys and taps into the canvas as a player does and waits for the game.
 */
final class Game {
    /**
     * The arrow, fire and soft keys use negative codes; '#' and '*' are sent as 35 and 42.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static GameServer server;

    /**
     * Synchronized and guarded by server, so only the first caller in a run starts anything.
     */
    static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        // Set before any AWT class loads.
        System.setProperty("java.awt.headless", "true");
        // Port 0 takes a free port, which the jad copy below then names.
        server = GameServer.start(0);
        File jad = File.createTempFile("SkyGarden", ".jad");
        jad.deleteOnExit();
        BufferedReader in = new BufferedReader(new FileReader("SkyGarden.jad"));
        FileWriter out = new FileWriter(jad);
        for (String line; (line = in.readLine()) != null;) {
            // Only the Server-Port line changes; all other lines are copied as they are.
            out.write((line.startsWith("Server-Port:") ? "Server-Port: " + server.getPort() : line) + "\n");
        }
        in.close();
        out.close();
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
            "main.SkyGardenMidlet", "--propertiesjad", jad.getPath()});
        waitFor("main screen", () -> GameCanvas.currentScreen instanceof MainScreen);
    }

    /** Started, connected and on the garden select screen with nothing open over it. */
    static void atSelectScreen() throws Exception {
        start();
        closeAll();
        if (!(GameCanvas.currentScreen instanceof SelectScreen)) {
            if (GameCanvas.currentScreen instanceof MainScreen) {
                key(FIRE);
            } else {
                // From a garden, leave it first; FIRE then reaches the select screen.
                GameCanvas.gardenScreen.leaveScreen();
                key(FIRE);
            }
            waitFor("garden select screen", () -> GameCanvas.currentScreen instanceof SelectScreen);
        }
        waitFor("no wait notice", () -> !GameCanvas.infoBox.visible);
        frames(5);
        closeAll();
    }

    /**
     * In the player's own garden, its slots laid out by the server, its birds just fed (so the
     * stand-in's feeding notice stays away while a test plays).
     */
    static GardenScreen ownGarden() throws Exception {
        atSelectScreen();
        Object world = field(server, "world");
        // Each bird's fedAt is set to the server's own clock while the world is locked.
        synchronized (world) {
            java.lang.reflect.Method now = world.getClass().getDeclaredMethod("now");
            now.setAccessible(true);
            for (Object b : (List<?>) field(field(player("hoa"), "garden"), "birds")) {
                java.lang.reflect.Field f = b.getClass().getDeclaredField("fedAt");
                f.setAccessible(true);
                f.set(b, now.invoke(world));
            }
        }
        SelectScreen.getInstance().menuIndex = 0;
        // Waiting for a new items array proves the server's layout has arrived, not the last one.
        Item[] old = GardenScreen.getInstance().items;
        key(SOFT_RIGHT);
        waitFor("own garden", () -> GameCanvas.currentScreen == GardenScreen.getInstance()
            && GardenScreen.getInstance().ownerId == main.SkyGardenMidlet.player.id
            && GardenScreen.getInstance().items != old);
        waitFor("no wait notice", () -> !GameCanvas.infoBox.visible);
        frames(5);
        return GardenScreen.getInstance();
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void set(Object o, String name, Object v) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, v);
    }

    /** The stand-in's record of the player with this name, in lower case. */
    static Object player(String name) throws Exception {
        return ((java.util.Map<?, ?>) field(field(server, "world"), "byName")).get(name);
    }

    static void closeAll() {
        GameCanvas.closeMenu();
        // Each overlay is cleared directly, whatever is showing.
        GameCanvas.popupMenu.active = false;
        GameCanvas.currentPanel = null;
        GameCanvas.infoBox.visible = false;
        frames(2);
    }

    /** Runs entry i of each canvas menu in turn. */
    static void pick(int... path) {
        for (int i : path) {
            Game.waitFor("menu", () -> GameCanvas.popupMenu.open);
            for (int k = 0; k < i; k++) {
                Game.key(Game.DOWN);
            }
            Game.key(Game.FIRE);
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void key(int code) {
        display().keyPressed(code);
        display().keyReleased(code);
        frames(3);
    }

    static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        frames(3);
    }

    static void frames(int n) {
        try {
            // Here a frame is 60 ms, so frames(3) waits 180 ms.
            Thread.sleep(60L * n);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitFor(String what, BooleanSupplier done) {
        // Every wait fails after 10 s, reporting the screen, menus and message.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; screen " + GameCanvas.currentScreen + ", menu "
                    + GameCanvas.activeMenu + ", popup " + GameCanvas.popupMenu.active + ", message " + message());
            }
            frames(1);
        }
    }

    /** Commands the server has received from this run's player, oldest first. */
    static List<String> received() {
        return server.received();
    }

    /** How many of the commands received since the index from are cmd. */
    static long count(int from, byte cmd) {
        List<String> all = server.received();
        // Each command is recorded as text ending in ':' and its code.
        return all.subList(from, all.size()).stream().filter(c -> c.endsWith(":" + cmd)).count();
    }

    static int sent() {
        return server.received().size();
    }

    /** The text of the message, notice or question on screen, or null. */
    static String message() {
        // An open message dialog wins over the info box.
        MessageDialog d = GameCanvas.activeMenu instanceof MessageDialog ? (MessageDialog) GameCanvas.activeMenu
            : GameCanvas.infoBox.visible ? GameCanvas.infoBox : null;
        if (d == null) {
            return null;
        }
        try {
            java.lang.reflect.Field f = MessageDialog.class.getDeclaredField("lines");
            f.setAccessible(true);
            return String.join(" ", (String[]) f.get(d));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitForMessage(String part) {
        waitFor("message " + part, () -> message() != null && message().contains(part));
    }
}
