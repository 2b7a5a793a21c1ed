package main;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.Action;
import unnamed.Friend;
import unnamed.GardenScreen;
import unnamed.ItemStore;
import unnamed.MainScreen;
import unnamed.Player;
import unnamed.ServerInfo;
import unnamed.Session;
import unnamed.TextField;

/**
 * The Sky Garden MIDlet: reads the server and the player's name from its descriptor, shows the
 * game canvas full screen with MainScreen, and sends SMS for the top-up entries.
 */
public final class SkyGardenMidlet extends MIDlet {
    public static SkyGardenMidlet instance;
    /** The logged-in player. */
    public static Player player;
    /** The login: the id the server gives and the account status. */
    public static Session account;
    /** The player as a Friend, for the level check and the floors bought. */
    public static Friend localFriend;
    /** The descriptor's server and the screen shown after login. */
    public static ServerInfo settings;
    /** The distributor the top-up form names (the descriptor's MIDlet-Vendor). */
    public static String provider;
    /** The name the server knows the player by (descriptor property Player-Name). */
    public static String playerName;

    /** The id the server gives at login. */
    public int userId;

    private GameCanvas canvas;

    protected void startApp() {
        // startApp runs again after pauseApp. The setup runs only on the first call, and later
        // calls only show the canvas and restart the loop.
        if (canvas == null) {
            instance = this;
            readDescriptor();
            player = Player.getInstance();
            account = Session.getInstance();
            localFriend = player;
            // Built after player and account exist. Its constructor opens the record store.
            canvas = new GameCanvas();
            TextField.midlet = this;
            TextField.mainScreen = canvas;
            GameCanvas.gardenScreen = GardenScreen.getInstance();
            MainScreen.getInstance().onEnter();
        }
        Display.getDisplay(this).setCurrent(canvas);
        canvas.setFullScreenMode(true);
        // Restarts the loop that pauseApp stopped.
        canvas.start();
    }

    /**
     * settings and the first entry of ItemStore's server list become the descriptor's server
     * (Server-Host, Server-Port); the player's name is Player-Name.
     */
    private void readDescriptor() {
        settings = new ServerInfo();
        settings.url = property("Server-Host", "localhost");
        // A Server-Port that is not a number throws NumberFormatException out of startApp.
        settings.port = Integer.parseInt(property("Server-Port", "7070"));
        settings.name = settings.url + ":" + settings.port;
        settings.startScreen = 0;
        playerName = property("Player-Name", "player");
        provider = property("MIDlet-Vendor", "");
        ItemStore store = ItemStore.getInstance();
        store.loadServerList();
        // Walks backwards so removeElementAt skips nothing. Every entry with the same host and
        // port goes, so the descriptor's server is listed once, first.
        for (int i = store.servers.size() - 1; i >= 0; i--) {
            ServerInfo s = (ServerInfo) store.servers.elementAt(i);
            if (s.url.equals(settings.url) && s.port == settings.port) {
                store.servers.removeElementAt(i);
            }
        }
        store.servers.insertElementAt(settings, 0);
        store.saveServerList();
    }

    private String property(String key, String fallback) {
        String v = getAppProperty(key);
        // A missing or blank property gives the fallback. A set one is trimmed.
        return v == null || v.trim().length() == 0 ? fallback : v.trim();
    }

    protected void pauseApp() {
        // Only clears the flag. The loop ends after its current frame.
        canvas.stop();
    }

    protected void destroyApp(boolean unconditional) {
        // canvas is null if the MIDlet is destroyed before startApp.
        if (canvas != null) {
            canvas.stop();
        }
    }

    /**
     * Leaves the game.
     */
    public void quit() {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Sends text by SMS to address on its own thread; onSuccess runs when it went, onFailure on
     * any failure (also where the phone has no SMS service).
     */
    public static void sendSms(final String address, final String text, final Action onSuccess,
            final Action onFailure) {
        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        MessageConnection conn = (MessageConnection) Connector.open("sms://" + address);
                        try {
                            TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
                            msg.setPayloadText(text);
                            conn.send(msg);
                        } finally {
                            // The connection closes even when the send fails.
                            conn.close();
                        }
                    } catch (Throwable t) {
                        // Runs on the SMS thread, not the game loop.
                        onFailure.perform();
                        return;
                    }
                    // Outside the try, so an exception thrown by onSuccess never runs onFailure.
                    onSuccess.perform();
                }
            }).start();
        } catch (Throwable t) {
            // Thread creation failing reports failure on the caller's thread.
            onFailure.perform();
        }
    }
}
