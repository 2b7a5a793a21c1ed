/*
 * Keeps one socket to the game server and turns the game's requests into messages and the server's
 * messages into calls on the screens, ItemStore and Player. A request method builds a Message from
 * a command byte and its fields, and send writes it as the command byte, an int body length and
 * the body. The reader thread started by connect reads each message whole, then dispatch decodes
 * its body by command byte, holding the GameCanvas class lock. Field order on the wire is the
 * order of the builder calls, and in dispatch the order in which call arguments are evaluated,
 * left to right. connect must run before any request: without a connection, send shows a notice
 * and drops the message.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import main.GameCanvas;
import main.SkyGardenMidlet;

/**
 * The game's network client: one socket to the game server, one message per request (a command
 * byte, an int length, then the fields written with DataOutputStream), and a reader thread that
 * hands each message from the server to the handler the screens have for it.
 */
public final class GameManager implements Runnable {
    // Command numbers; the stand-in server (stubs/) uses them too.
    // Requests, client to server
    public static final byte LOGIN = 1;
    public static final byte LOGOUT = 2;
    public static final byte ITEM_TYPES = 3;
    public static final byte ITEM_LIST = 4;
    public static final byte BIG_IMAGE = 5;
    public static final byte EVENT = 6;
    public static final byte INVENTORY = 7;
    public static final byte OWN_GARDEN = 8;
    public static final byte LOVE_GARDEN = 9;
    public static final byte VISIT = 10;
    public static final byte BUY_FLOOR = 11;
    public static final byte PLANT_POT = 12;
    public static final byte SET_PLANT = 13;
    public static final byte DECORATE = 14;
    public static final byte DESTROY = 15;
    public static final byte HARVEST = 16;
    public static final byte HARVEST_ALL = 17;
    public static final byte WATER = 18;
    public static final byte WATER_ALL = 19;
    public static final byte COLLECT = 20;
    public static final byte COLLECT_ALL = 21;
    public static final byte PEST = 22;
    public static final byte FERTILIZE = 23;
    public static final byte PLOT_ACTION = 24;
    public static final byte MOVE = 25;
    public static final byte UPGRADE = 26;
    public static final byte ENHANCE = 27;
    public static final byte ENHANCE_CONFIRM = 28;
    public static final byte BUY = 29;
    public static final byte SELL = 30;
    public static final byte GIVE = 31;
    public static final byte USE_ITEM = 32;
    public static final byte FRIENDS = 33;
    public static final byte RANKS = 34;
    public static final byte SEARCH = 36;
    public static final byte FRIEND_REQUEST = 37;
    public static final byte INVITE = 38;
    public static final byte CHAT = 39;
    public static final byte DIARY = 40;
    public static final byte QUEST = 41;
    public static final byte DAILY = 42;
    public static final byte ACCEPT_QUEST = 43;
    public static final byte RESCUE = 44;
    public static final byte CLAIM_QUEST = 45;
    public static final byte PROFILE = 46;
    public static final byte PARTNER = 47;
    public static final byte PASSWORD = 48;
    public static final byte CARD = 49;
    public static final byte REQUEST = 50;
    public static final byte NOTICE = 51;
    public static final byte MAP = 52;
    public static final byte GUARD = 53;
    public static final byte GUARD_PLANT = 54;
    public static final byte RANK = 55;
    public static final byte JOIN_TABLE = 56;
    public static final byte PLAY = 57;
    public static final byte PASS = 58;
    public static final byte READY = 59;
    public static final byte SPECIAL_HAND = 60;
    public static final byte LEAVE_TABLE = 61;
    public static final byte TOPUP = 62;
    public static final byte AVATAR = 63;
    // Answers and pushes, server to client
    public static final byte S_LOGIN = 64;
    /**
     * Answer and push numbers start at 64, above the last request number, 63, so the two ranges
     * never share a value.
     */
    public static final byte S_BIG_IMAGES = 65;
    public static final byte S_BIG_IMAGE = 66;
    public static final byte S_ITEM_TYPES = 67;
    public static final byte S_ITEM_LIST = 68;
    public static final byte S_EVENT = 69;
    public static final byte S_EVENT_DATA = 70;
    public static final byte S_INVENTORY = 71;
    public static final byte S_GARDEN = 72;
    public static final byte S_PLACE_ITEM = 73;
    public static final byte S_PLACE_PLOT = 74;
    public static final byte S_SET_SLOT = 75;
    public static final byte S_MOVED = 76;
    public static final byte S_BOOST = 77;
    public static final byte S_HARVEST = 78;
    public static final byte S_COLLECT = 79;
    public static final byte S_UPGRADE = 80;
    public static final byte S_CANCEL_FERTILIZER = 81;
    public static final byte S_FEED_BIRD = 82;
    public static final byte S_BUY_RESULT = 83;
    public static final byte S_PURCHASE = 84;
    public static final byte S_MESSAGE = 85;
    public static final byte S_SEARCH = 86;
    public static final byte S_QUEST = 87;
    public static final byte S_REWARDS = 88;
    public static final byte S_DIARY = 89;
    public static final byte S_DAILY = 90;
    public static final byte S_QUEST_ACCEPTED = 91;
    public static final byte S_CROP_GAIN = 92;
    public static final byte S_WATERED_ALL = 93;
    public static final byte S_WATERED = 94;
    public static final byte S_ENHANCE = 95;
    public static final byte S_FRIENDS = 96;
    public static final byte S_RANKS = 97;
    public static final byte S_FRIEND_ANSWER = 98;
    public static final byte S_GIFT = 99;
    public static final byte S_FLOOR = 100;
    public static final byte S_NOTICE = 101;
    public static final byte S_PROFILE = 102;
    public static final byte S_STATS = 103;
    public static final byte S_PEST = 104;
    public static final byte S_TABLE = 106;
    public static final byte S_DEAL = 107;
    public static final byte S_PLAY = 108;
    public static final byte S_PASS = 109;
    public static final byte S_FINISH = 110;
    public static final byte S_REVEAL = 111;
    public static final byte S_CONTINUE = 112;
    public static final byte S_SAY = 113;
    public static final byte S_MAP = 114;
    public static final byte S_GUARD = 115;
    public static final byte S_ENHANCE_TREES = 116;
    public static final byte S_RANK = 117;
    public static final byte S_MARRIED = 118;
    public static final byte S_TOPUP = 119;

    private static GameManager instance;
    /**
     * connection, in and out are set together by connect and cleared together by close; out alone
     * serves as the connected flag.
     */
    private StreamConnection connection;
    private DataInputStream in;
    private DataOutputStream out;
    /**
     * The thread allowed to go on reading: close clears it, and run leaves its loop once it no
     * longer matches the thread running it.
     */
    private Thread reader;

    public static GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    // ---- connection ----

    /**
     * Opens the socket to the first server of ItemStore's server list (the descriptor's server,
     * put first by SkyGardenMidlet) and logs in with the player's name; once the item data is
     * current, showScreen(startScreen) runs.
     */
    public final void connect(int startScreen) {
        // Stored before the socket opens, so reconnect can later call connect again with the same
        // start screen.
        SkyGardenMidlet.settings.startScreen = startScreen;
        // Drops any earlier socket and its reader first, so at most one reader thread passes the
        // check in run at a time.
        close();
        ServerInfo server = (ServerInfo) ItemStore.getInstance().servers.elementAt(0);
        try {
            connection = (StreamConnection) Connector.open("socket://" + server.url + ":" + server.port);
            in = connection.openDataInputStream();
            out = connection.openDataOutputStream();
            // The reader starts before LOGIN goes out, so the login answer is already being read
            // when it arrives.
            reader = new Thread(this);
            reader.start();
            // LOGIN carries the player's name as one writeUTF field: with the name "ab" the body
            // is 00 02 61 62.
            send(message(LOGIN).u(SkyGardenMidlet.playerName));
        } catch (IOException e) {
            // Clears whatever part of the connection had opened before the failure, so isConnected
            // stays false.
            close();
            GameCanvas.showMessage("Không kết nối được máy chủ " + server.name);
        }
    }

    public final boolean isConnected() {
        return out != null;
    }

    /** Reconnects if the connection dropped, then asks the friend list. */
    public final void reconnect() {
        // When connect fails it shows its own notice, and the friend list request below is then
        // dropped by send with the not-connected notice.
        if (!isConnected()) {
            connect(SkyGardenMidlet.settings.startScreen);
        }
        requestFriendList();
    }

    /** Says goodbye to the server and closes the connection. */
    public final void disconnect() {
        if (isConnected()) {
            // LOGOUT has an empty body, so the server gets the command byte and a length of 0.
            send(message(LOGOUT));
        }
        close();
    }

    /** Stops waiting for the answer in progress: the wait notice goes. */
    public final void stop() {
        // Only asks for a repaint; no message is sent and the reader keeps running.
        GameCanvas.refreshScreen();
    }

    private void close() {
        // Cleared before the socket closes: the reader's blocked read then fails, and run sees it
        // is no longer the current reader and ends without showing the lost-connection notice.
        reader = null;
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
            // A failure to close is printed and ignored; the fields below are cleared either way.
            e.printStackTrace();
        }
        connection = null;
        in = null;
        out = null;
    }

    /** Drops what the last session fetched: the cached lists and the unread count. */
    public final void resetState() {
        // Only the lists fetched on request are cleared; they are fetched again when next asked.
        ItemStore store = ItemStore.getInstance();
        store.friends = null;
        store.diaryEntries = null;
        store.searchResults = null;
        store.levelRanks = null;
        store.landlordRanks = null;
        store.tycoonRanks = null;
        ChatState.unreadMessages = 0;
    }

    /** 0 shows the garden select screen; any other screen is the player's own garden. */
    public final void showScreen(int screen) {
        // Screen 0 is the select screen; any other value, negative ones too, asks the server for
        // the player's own garden.
        if (screen == 0) {
            SelectScreen.getInstance().onEnter();
        } else {
            enterOwnGarden(SkyGardenMidlet.player.id);
        }
        GameCanvas.refreshScreen();
    }

    /** The big images are current: the item definitions come next. */
    public final void onImagesReady() {
        // ITEM_TYPES has no body; the server's answer is handled by the S_ITEM_TYPES case of
        // dispatch.
        send(message(ITEM_TYPES));
    }

    /** Asks the server's notice (who is playing), shown when it arrives. */
    public final void requestNotice() {
        send(message(NOTICE));
    }

    // ---- requests ----

    public final void requestItemType(byte type) {
        // The item type goes out as one byte, the same value that comes back first in S_ITEM_LIST.
        send(message(ITEM_LIST).b(type));
    }

    public final void requestBigImage(int index) {
        // The index is written as a two-byte short, so only its low 16 bits are sent.
        send(message(BIG_IMAGE).s(index));
    }

    public final void requestInventory() {
        send(message(INVENTORY));
    }

    public final void requestRank() {
        send(message(RANK));
    }

    public final void requestMap(int floor) {
        send(message(MAP).i(floor));
    }

    public final void requestGuardGarden(byte screen) {
        send(message(GUARD).b(screen));
    }

    public final void requestProfile(int playerId) {
        send(message(PROFILE).i(playerId));
    }

    public final void enterOwnGarden(int userId) {
        send(message(OWN_GARDEN).i(userId));
    }

    /** The love garden of the married player. */
    public final void enterLoveGarden(int userId) {
        send(message(LOVE_GARDEN).i(userId));
    }

    public final void visitGarden(int friendId) {
        send(message(VISIT).i(friendId));
    }

    /** Buys the next cloud floor of the own (or love) garden. */
    public final void buyFloor(boolean own, int n) {
        // The first byte is the garden type, 0 for the own garden and 3 for the love garden, then
        // the floor number as an int: buyFloor(false, 2) sends the body 03 00 00 00 02.
        send(message(BUY_FLOOR).b(own ? 0 : 3).i(n));
    }

    /** Buys the next floor of another garden type (the egg floors). */
    public final void buyEggFloor(int n) {
        // Uses the garden type now shown on the floor screen, so it sends the right type only
        // while that screen is showing the garden being bought for.
        send(message(BUY_FLOOR).b(GardenFloorScreen.gardenType).i(n));
    }

    public final void plant(boolean own, int slot, int potId) {
        // The boolean field is one byte, 1 or 0, telling own garden from the other garden type;
        // slot and pot id follow as shorts.
        send(message(PLANT_POT).z(own).s(slot).s(potId));
    }

    public final void setPlant(boolean own, int slot, int flowerId) {
        send(message(SET_PLANT).z(own).s(slot).s(flowerId));
    }

    public final void placeDecoration(boolean own, int slot, int plotId) {
        send(message(DECORATE).z(own).s(slot).s(plotId));
    }

    public final void destroyDecoration(int slot) {
        send(message(DESTROY).s(slot));
    }

    public final void harvestPlant(boolean own, int ownerId, int slot) {
        send(message(HARVEST).z(own).i(ownerId).s(slot));
    }

    public final void harvestAll(boolean own) {
        send(message(HARVEST_ALL).z(own));
    }

    public final void waterPlant(boolean own, int ownerId, int slot) {
        send(message(WATER).z(own).i(ownerId).s(slot));
    }

    public final void water(boolean own) {
        send(message(WATER_ALL).z(own));
    }

    public final void collectMoneyAt(boolean own, int ownerId, int slot) {
        send(message(COLLECT).z(own).i(ownerId).s(slot));
    }

    /** Collects the money of every slot of the own garden. */
    public final void collectAll() {
        send(message(COLLECT_ALL));
    }

    public final void catchPest(boolean own, int ownerId, int slot) {
        send(message(PEST).z(own).i(ownerId).s(slot));
    }

    public final void fertilize(boolean own, int slot, int fertilizerId) {
        send(message(FERTILIZE).z(own).s(slot).s(fertilizerId));
    }

    /** Harvests a plant that is ready (plant status -50) at once. */
    public final void harvestNow(boolean own, int slot) {
        send(message(PLOT_ACTION).z(own).s(slot));
    }

    public final void moveItem(boolean own, int from, int to) {
        // MOVE carries a sub-kind byte first, 1 for items here and 3 for decorations below, so one
        // command serves both.
        send(message(MOVE).b(1).z(own).s(from).s(to));
    }

    public final void moveDecoration(boolean own, int from, int to) {
        send(message(MOVE).b(3).z(own).s(from).s(to));
    }

    public final void upgradePot(boolean own, int slot) {
        send(message(UPGRADE).z(own).s(slot));
    }

    public final void enhance(boolean own, int slot) {
        send(message(ENHANCE).z(own).s(slot));
    }

    public final void confirmEnhance(int slot, int resultItemId, int fee, int quantity) {
        // Slot as a short, then the result item, fee and quantity as ints, in that order.
        send(message(ENHANCE_CONFIRM).s(slot).i(resultItemId).i(fee).i(quantity));
    }

    public final void buyItem(boolean own, int itemType, int id, int amount, int currency) {
        // Field order differs from the parameter order of sellItem and giveItem; every field here
        // matches its parameter position.
        send(message(BUY).z(own).b(itemType).s(id).i(amount).b(currency));
    }

    /** Buys for the garden types other than the own garden: into the temporary lists. */
    public final void sendBuy(int itemType, int id, int amount, int currency) {
        // Passes false for own, which routes the purchase to the garden types other than the own
        // garden.
        buyItem(false, itemType, id, amount, currency);
    }

    public final void sellItem(int count, int type, int id) {
        // The fields go out as type, id, count, not in the parameter order count, type, id.
        send(message(SELL).b(type).s(id).i(count));
    }

    public final void giveItem(int friendId, int type, int id, int count) {
        // The friend id comes first as an int, then type byte, item id short and count int.
        send(message(GIVE).i(friendId).b(type).s(id).i(count));
    }

    /**
     * The flag, kind, item id and mode are written in parameter order, as byte, byte, short and
     * byte.
     */
    public final void useItem(boolean flag, int kind, int itemId, int mode) {
        send(message(USE_ITEM).z(flag).b(kind).s(itemId).b(mode));
    }

    public final void requestFriendList() {
        send(message(FRIENDS));
    }

    /** Asks the rank list of a category: 0 level, 1 landlord, 2 tycoon. */
    public final void requestRankList(int category) {
        send(message(RANKS).b(category));
    }

    public final void searchFriend(String name) {
        send(message(SEARCH).u(name));
    }

    public final void sendFriendRequest(int playerId) {
        send(message(FRIEND_REQUEST).i(playerId));
    }

    public final void inviteFriend(int playerId) {
        send(message(INVITE).i(playerId));
    }

    public final void sendMessage(int toId, String text) {
        send(message(CHAT).i(toId).u(text));
    }

    public final void requestDiary() {
        send(message(DIARY));
    }

    public final void requestQuest() {
        send(message(QUEST));
    }

    public final void requestDailyQuests() {
        send(message(DAILY));
    }

    public final void acceptQuest(int questId) {
        send(message(ACCEPT_QUEST).i(questId));
    }

    public final void rescue(int taskId) {
        send(message(RESCUE).i(taskId));
    }

    /** Proposes to the named player (the love garden's partner). */
    public final void sendPartnerName(byte kind, String name, boolean flag) {
        // Kind byte, then the name as writeUTF, then the flag byte.
        send(message(PARTNER).b(kind).u(name).z(flag));
    }

    public final void changePassword(String oldPassword, String newPassword) {
        send(message(PASSWORD).u(oldPassword).u(newPassword));
    }

    public final void sendCard(String name, String address, String serial, String code, String provider) {
        // A null provider is sent as an empty string, since writeUTF cannot write null.
        send(message(CARD).u(name).u(address).u(serial).u(code).u(provider == null ? "" : provider));
    }

    /** The player wears the owned avatar avatarId from now on. */
    public final void changeAvatar(int avatarId) {
        // The avatar id goes out as a short, the same width Friend records carry it in.
        send(message(AVATAR).s(avatarId));
    }

    public final void requestTopUp() {
        send(message(TOPUP));
    }

    /** 1 feeds the garden's hungry birds, 2 uses the player's skill. */
    public final void sendRequest(byte kind) {
        // The kind is one byte: 1 to feed the hungry birds, 2 to use the skill.
        send(message(REQUEST).b(kind));
    }

    public final void plantGuard(int itemId, int pot) {
        // The pot index is a single byte here, matching the byte pot count that S_GUARD sends.
        send(message(GUARD_PLANT).s(itemId).b(pot));
    }

    public final void joinTable() {
        send(message(JOIN_TABLE));
    }

    public final void sendPlay(int roomId, int tableId, byte[] cards) {
        // The card count is written as one byte before the raw card bytes, the same layout cards()
        // reads back.
        send(message(PLAY).i(roomId).i(tableId).b(cards.length).raw(cards));
    }

    public final void sendPass(int roomId, int tableId) {
        send(message(PASS).i(roomId).i(tableId));
    }

    public final void sendReady(int roomId, int tableId) {
        send(message(READY).i(roomId).i(tableId));
    }

    public final void sendSpecialHand(int roomId, int tableId) {
        send(message(SPECIAL_HAND).i(roomId).i(tableId));
    }

    public final void leaveTable(int roomId, int tableId) {
        send(message(LEAVE_TABLE).i(roomId).i(tableId));
    }

    // ---- writing ----

    /** A message being written: its command and its fields, big-endian as DataOutputStream writes them. */
    private static final class Message {
        /**
         * The command is kept apart from the body, because send writes the body length between
         * them.
         */
        final byte cmd;
        /**
         * Fields are collected here first so the body length is known before anything reaches the
         * socket.
         */
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Message(byte cmd) {
            this.cmd = cmd;
        }

        /**
         * ByteArrayOutputStream.write keeps only the low 8 bits, so b(300) writes 0x2C.
         */
        Message b(int v) {
            bytes.write(v);
            return this;
        }

        /**
         * Two bytes, high then low: s(300) writes 01 2C, the layout readShort reads back.
         */
        Message s(int v) {
            bytes.write(v >> 8);
            bytes.write(v);
            return this;
        }

        /**
         * Built from two shorts, high half first: i(0x12345678) writes 12 34 56 78, as readInt
         * expects.
         */
        Message i(int v) {
            s(v >> 16);
            return s(v);
        }

        /**
         * True is written as 1 and false as 0, the values readBoolean reads as true and false.
         */
        Message z(boolean v) {
            return b(v ? 1 : 0);
        }

        /**
         * writeUTF puts a two-byte length before the modified UTF-8 bytes; a string too long for
         * it throws, which is printed, and the builder is returned all the same.
         */
        Message u(String v) {
            try {
                new DataOutputStream(bytes).writeUTF(v);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Bytes copied as they are, with no length before them; the caller writes any count
         * itself.
         */
        Message raw(byte[] v) {
            bytes.write(v, 0, v.length);
            return this;
        }
    }

    /**
     * Each request starts a fresh Message, so no field carries over from one request to the next.
     */
    private static Message message(byte cmd) {
        return new Message(cmd);
    }

    /** Writes the message: command byte, body length, body. Without a connection it is dropped. */
    private synchronized void send(Message m) {
        // Without an output stream nothing is written and the player sees the not-connected
        // notice.
        if (out == null) {
            GameCanvas.showMessage("Chưa kết nối máy chủ");
            return;
        }
        try {
            // For LOGIN with the name "ab" the socket gets 01, then the length 00 00 00 04, then
            // 00 02 61 62.
            byte[] body = m.bytes.toByteArray();
            // send is synchronized because both the screens and the reader thread (the S_EVENT
            // case) call it; the lock keeps the three writes of one message from mixing with
            // another's.
            out.writeByte(m.cmd);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        } catch (IOException e) {
            // A write failure drops the whole connection, so every later request shows the
            // not-connected notice until connect runs again.
            close();
            GameCanvas.showMessage("Mất kết nối máy chủ");
        }
    }

    // ---- reading ----

    /** The reader thread: reads each message and hands it to its handler. */
    public final void run() {
        // Kept in a local, because close may clear the field while this thread is still reading.
        DataInputStream input = in;
        try {
            // The loop goes on only while this thread is the current reader; after close or a new
            // connect it ends.
            while (reader == Thread.currentThread()) {
                byte cmd = input.readByte();
                // The body is read whole before it is decoded, so a handler that reads too little
                // or too much cannot shift the start of the next message.
                byte[] body = new byte[input.readInt()];
                input.readFully(body);
                // An exception in a handler is printed and only that message is skipped; the
                // stream stays at the next message's start.
                try {
                    // Handlers run holding the GameCanvas class lock, so they never run at the
                    // same time as other code holding that lock.
                    synchronized (GameCanvas.class) {
                        dispatch(cmd, new DataInputStream(new ByteArrayInputStream(body)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Repaints after every message, whether its handler succeeded or not.
                GameCanvas.refreshScreen();
            }
        } catch (IOException e) {
            // The notice only shows when this thread was still the current reader, not when close
            // ended it on purpose.
            if (reader == Thread.currentThread()) {
                close();
                GameCanvas.showMessage("Mất kết nối máy chủ");
            }
        }
    }

    /** A store item of the given kind (0 to 10), as the ItemStore lists hold it. */
    static GardenItem item(int kind, int id, int count) {
        // Picks the GardenItem subclass from the kind byte; only the count is set after
        // construction.
        GardenItem it;
        switch (kind) {
        case 0:
            it = new Plant(id);
            break;
        case 1:
            it = new PotItem(id);
            break;
        case 2:
            it = new AbstractAnimal(id);
            break;
        case 3:
            it = new PlotCell(id);
            break;
        case 4:
            it = new TypeFourItem(id);
            break;
        case 5:
            it = new FertilizerItem(id);
            break;
        case 7:
            it = new TypeSevenItem(id);
            break;
        case 8:
            it = new TypeEightItem(id);
            break;
        case 9:
            it = new EggItem(id);
            break;
        // Every kind not listed above, 6 and anything over 9 included, becomes a TypeTenItem.
        default:
            it = new TypeTenItem(id);
            break;
        }
        // Each item record is 7 bytes: kind byte, id short, count int.
        it.count = count;
        return it;
    }

    /** Reads a count then that many items (kind, id, count). */
    private static Vector items(DataInputStream d) throws IOException {
        Vector v = new Vector();
        // Counting down from the short read first means a count of 0 or below gives an empty
        // vector.
        for (int n = d.readShort(); n > 0; n--) {
            v.addElement(item(d.readByte(), d.readShort(), d.readInt()));
        }
        return v;
    }

    /** Reads a count then that many strings. */
    private static Vector lines(DataInputStream d) throws IOException {
        Vector v = new Vector();
        for (int n = d.readShort(); n > 0; n--) {
            v.addElement(d.readUTF());
        }
        return v;
    }

    /** Reads one player as the server describes it into f. */
    private static Friend friend(DataInputStream d, Friend f) throws IOException {
        // The record order is id, name, level, exp, gold, dina, avatar, one unkept flag, then the
        // friend flag; every reader of player records goes through here.
        f.id = d.readInt();
        // playerId mirrors id, so the card table code can use a listed player as a seat as well.
        f.playerId = f.id;
        f.name = d.readUTF();
        f.level = d.readShort();
        // maxExp comes from the level just read, not from the message.
        f.maxExp = Player.expForLevel(f.level);
        f.exp = d.readInt();
        f.money[0] = d.readInt();
        f.money[1] = d.readInt();
        // wearAvatar turns a negative id into the first avatar picture and takes other ids modulo
        // the number of pictures.
        f.wearAvatar(d.readShort());
        // This boolean is not kept but must still be read, or isFriend would get its byte.
        d.readBoolean();
        f.isFriend = d.readBoolean();
        // Runs last because the bar needs exp and maxExp: with the default width of 120 the bar is
        // at most 112 pixels, and exp 50 of 200 gives 28.
        f.updateStats();
        return f;
    }

    private static Vector friends(DataInputStream d) throws IOException {
        Vector v = new Vector();
        // A count of 0 or below gives an empty list.
        for (int n = d.readShort(); n > 0; n--) {
            v.addElement(friend(d, new Friend()));
        }
        return v;
    }

    private static byte[] cards(DataInputStream d) throws IOException {
        // The count byte is read signed, as sendPlay writes it.
        byte[] c = new byte[d.readByte()];
        d.readFully(c);
        return c;
    }

    private void dispatch(byte cmd, DataInputStream d) throws IOException {
        // Fetched once for every case; the S_LOGIN case replaces player with the logged-in one.
        ItemStore store = ItemStore.getInstance();
        GardenScreen garden = GardenScreen.getInstance();
        // Stays the previous session's player until S_LOGIN sets a new one.
        Player player = SkyGardenMidlet.player;
        switch (cmd) {
        case S_LOGIN: {
            // The login answer fills the Player singleton and sets it as the midlet's player
            // below.
            player = Player.getInstance();
            friend(d, player);
            Session account = Session.getInstance();
            account.userId = player.id;
            // After the player record: status byte, under-attack flag, married flag, premium flag,
            // then a partner record only when married.
            account.status = d.readByte();
            SelectScreen.underAttack = d.readBoolean();
            Player.married = d.readBoolean();
            player.premium = d.readBoolean();
            // The partner record is only present when the married flag is set, so it is read only
            // then; otherwise partner is cleared.
            Player.partner = Player.married ? friend(d, new Friend()) : null;
            // The midlet's player, account and local friend all point to the same Player object
            // after login.
            SkyGardenMidlet.player = player;
            SkyGardenMidlet.account = account;
            SkyGardenMidlet.localFriend = player;
            SkyGardenMidlet.instance.userId = player.id;
            break;
        }
        case S_BIG_IMAGES: {
            // Each big image entry is an index and a version, two shorts; initBigImages gets the
            // whole list.
            Vector v = new Vector();
            for (int n = d.readShort(); n > 0; n--) {
                BigImage b = new BigImage();
                b.index = d.readShort();
                b.version = d.readShort();
                v.addElement(b);
            }
            // The list is passed to initBigImages unchanged.
            store.initBigImages(v);
            break;
        }
        case S_BIG_IMAGE: {
            // One image: index, version, then an int length and that many data bytes.
            BigImage b = new BigImage();
            b.index = d.readShort();
            b.version = d.readShort();
            // The data length is a four-byte int, so one image's data is not capped at a short's
            // range.
            b.data = new byte[d.readInt()];
            d.readFully(b.data);
            store.saveBigImage(b);
            break;
        }
        case S_EVENT:
            // an event already stored under this id is not fetched again
            store.eventId = d.readByte();
            // The answer, S_EVENT_DATA, arrives later through the same reader.
            if (store.loadEvent() != 2) {
                send(message(EVENT).b(store.eventId));
            }
            break;
        case S_EVENT_DATA:
            // Unlike S_EVENT, the data length here is a short before the bytes.
            store.eventId = d.readByte();
            store.eventData = new byte[d.readShort()];
            d.readFully(store.eventData);
            // Saved before the message shows, so the event is kept even if showing it fails.
            store.saveEvent();
            // The stored bytes are decoded as UTF-8 only for display; eventData keeps the raw
            // bytes.
            GameCanvas.showMessage(new String(store.eventData, "UTF-8"));
            break;
        case S_ITEM_TYPES: {
            Vector v = new Vector();
            // The count here is a single byte, unlike the short counts of the other lists.
            for (int n = d.readByte(); n > 0; n--) {
                ItemInfo info = new ItemInfo();
                info.type = d.readByte();
                info.name = d.readUTF();
                info.value = d.readInt();
                v.addElement(info);
            }
            // Each entry is a type byte, a name and an int value, handed over to saveItems.
            store.saveItems(v);
            break;
        }
        case S_ITEM_LIST:
            itemList(d.readByte(), d, store);
            break;
        case S_INVENTORY: {
            // The first byte says whether the list is the temporary stock of the other garden
            // types.
            boolean temp = d.readBoolean();
            Vector v = items(d);
            // A temporary list goes to distributeTempItems whole; the kind 7 split below applies
            // only to the player's own stock.
            if (temp) {
                store.distributeTempItems(v);
                break;
            }
            // the message holds the whole stock: owned avatars (kind 7) and eggs are kept apart
            store.typeSevenItems.removeAllElements();
            // The egg list is emptied here too; this case adds nothing back to it.
            store.typeNineItems.removeAllElements();
            // Walking from the end lets removeElementAt(i) take out kind 7 items without shifting
            // the ones still to be checked: in [a, 7, b, 7] both 7s move over and [a, b] is left.
            for (int i = v.size() - 1; i >= 0; i--) {
                GardenItem it = (GardenItem) v.elementAt(i);
                if (it.type == 7) {
                    store.typeSevenItems.addElement(it);
                    v.removeElementAt(i);
                }
            }
            // What remains after the kind 7 items are taken out is handed to distributeItems.
            store.distributeItems(v);
            break;
        }
        case S_ENHANCE_TREES: {
            // One tree id then a count: the store list holds that many references to the same
            // Avatar, so id 5 with count 3 gives three entries, each of them tree 5.
            Avatar tree = store.getAvatar(d.readShort());
            // The list is emptied first, so it holds exactly the count the server sent.
            store.enhanceTrees.removeAllElements();
            // FlowerGarden.plantFlower takes one entry out per planting, by its index.
            for (int n = d.readInt(); n > 0; n--) {
                store.enhanceTrees.addElement(tree);
            }
            break;
        }
        case S_GARDEN:
            garden(d, store, garden);
            break;
        case S_PLACE_ITEM:
            // Java evaluates arguments left to right, so each readShort here and in the cases
            // below takes its field in parameter order; reordering a call's parameters changes
            // what is read.
            garden.placeItem(d.readShort(), d.readShort());
            break;
        case S_PLACE_PLOT:
            garden.placePlot(d.readShort(), d.readShort());
            break;
        case S_SET_SLOT:
            // Three shorts, read into setItemSlot's parameters in order.
            garden.setItemSlot(d.readShort(), d.readShort(), d.readShort());
            break;
        case S_MOVED:
            // A byte and two shorts for onSlotCleared, read in that order.
            garden.onSlotCleared(d.readByte(), d.readShort(), d.readShort());
            break;
        case S_BOOST: {
            // The slot is read into a local because it is needed twice: for applyBoost and for the
            // plant flagged below.
            short slot = d.readShort();
            // The three shorts after the slot go to applyBoost in order.
            garden.applyBoost(slot, d.readShort(), d.readShort(), d.readShort());
            // a fertilized plant grows twice as fast from now on, as the server counts it
            ((GardenItem) garden.items[slot]).plant.fertilized = true;
            break;
        }
        case S_HARVEST:
            // Slot short, then three ints, in onHarvest's parameter order.
            garden.onHarvest(d.readShort(), d.readInt(), d.readInt(), d.readInt());
            break;
        case S_COLLECT:
            garden.collectMoney(d.readShort(), d.readInt());
            break;
        case S_WATERED:
            garden.clearPlot(d.readShort());
            break;
        case S_WATERED_ALL:
            garden.refreshReadyItems();
            break;
        case S_PEST: {
            // The slot must hold a GardenItem with a plant, or the cast or field access throws and
            // the message is skipped by run.
            GardenItem it = (GardenItem) garden.items[d.readShort()];
            it.plant.hasPest = false;
            // addExp reports true when the player's level rose, and the notice comes as a message
            // from the sender id -9999 named Admin.
            if (player.addExp(d.readInt())) {
                garden.receiveMessage(-9999, "Admin", "Chúc mừng bạn đã được lên cấp " + player.level, "");
            }
            // Recomputes the header bar for the new experience whether or not the level changed.
            player.updateStats();
            break;
        }
        case S_UPGRADE:
            // Slot, success flag, short, int, and two shorts, read in onUpgradeResult's parameter
            // order.
            garden.onUpgradeResult(d.readShort(), d.readBoolean(), d.readShort(), d.readInt(), d.readShort(), d.readShort());
            break;
        case S_CANCEL_FERTILIZER:
            garden.cancelFertilizer(d.readShort(), d.readShort());
            break;
        case S_FEED_BIRD:
            garden.feedBird(d.readShort());
            break;
        case S_ENHANCE:
            garden.tryEnhance(d.readInt(), d.readInt(), d.readInt(), d.readInt());
            break;
        case S_FLOOR: {
            int id = d.readInt();
            int type = d.readInt();
            // floorScreen picks which screen gets the bought floor from the garden type now shown.
            floorScreen().onGardenBought(id, type);
            break;
        }
        case S_BUY_RESULT:
            garden.onBuyResult(d.readInt(), d.readInt(), d.readInt());
            break;
        case S_PURCHASE:
            // Byte, two shorts, byte and int, read in sendPurchase's parameter order.
            floorScreen().sendPurchase(d.readByte(), d.readShort(), d.readShort(), d.readByte(), d.readInt());
            break;
        case S_GIFT:
            GardenScreen.applyGiftReward(d.readShort(), d.readShort(), d.readShort(), d.readInt(), d.readShort());
            break;
        case S_CROP_GAIN:
            GardenScreen.showCropGain(d.readInt(), d.readShort(), d.readShort(), d.readInt());
            break;
        case S_STATS:
            // The four stats arrive as gold, dina, exp and level; maxExp is not sent, it is worked
            // out below.
            player.money[0] = d.readInt();
            player.money[1] = d.readInt();
            player.exp = d.readInt();
            player.level = d.readShort();
            // maxExp follows from the new level before updateStats uses it for the bar.
            player.maxExp = Player.expForLevel(player.level);
            player.updateStats();
            break;
        case S_NOTICE:
            GameCanvas.showMessage(d.readUTF());
            break;
        case S_MESSAGE:
            garden.receiveMessage(d.readInt(), d.readUTF(), d.readUTF(), d.readUTF());
            break;
        case S_FRIENDS:
            garden.onFriendListReceived(friends(d));
            break;
        case S_SEARCH:
            garden.onSearchResults(friends(d));
            break;
        case S_RANKS:
            // The category byte is stored on the garden before the list is handed over, so
            // onRankListReceived sees it.
            garden.category = d.readByte();
            garden.onRankListReceived(friends(d));
            break;
        case S_FRIEND_ANSWER: {
            Friend f = friend(d, new Friend());
            // the friend already listed is the one answered, so it is not added twice
            Vector list = store.friends;
            // The loop does not stop at a match, so the last listed friend with the same id is the
            // one used.
            for (int i = 0; list != null && i < list.size(); i++) {
                if (((Friend) list.elementAt(i)).id == f.id) {
                    f = (Friend) list.elementAt(i);
                }
            }
            // The accept flag follows the player record, so it is read after friend() has taken
            // the record.
            GardenScreen.handleFriendAnswer(f, d.readBoolean());
            break;
        }
        case S_PROFILE: {
            // the player's own profile fills SkyGardenMidlet.player, another one a new Friend
            d.mark(4);
            // mark(4) covers the four bytes of the id; reset then rewinds so friend() reads the
            // record from its first field.
            Friend f = d.readInt() == player.id ? player : new Friend();
            d.reset();
            friend(d, f);
            if (f == player) {
                // Set only for the player's own profile, not for another player's.
                player.infoLoaded = true;
            }
            ProfileScreen.getInstance().show(f);
            break;
        }
        case S_MARRIED:
            // The partner record replaces any earlier partner, and married is set with it.
            Player.partner = friend(d, new Friend());
            Player.married = true;
            GameCanvas.showMessage("Bạn đã kết hôn với " + Player.partner.name);
            break;
        case S_DIARY:
            GardenScreen.showDiary(lines(d));
            break;
        case S_QUEST:
            GardenScreen.showQuest(d.readShort(), lines(d), d.readShort(), d.readShort(), d.readShort(), items(d));
            break;
        case S_DAILY: {
            byte day = d.readByte();
            // Day -1 ends the message: no more fields follow, so the screen is called with zeros
            // and nulls.
            if (day == -1) {
                garden.showDailyQuests(day, 0, 0, 0, 0, 0, null, false, null, 0);
                break;
            }
            // The five ints, the item list, the flag, the line list and the last int are read in
            // that order as the arguments are evaluated.
            garden.showDailyQuests(day, d.readInt(), d.readInt(), d.readInt(), d.readInt(), d.readInt(), items(d),
                    d.readBoolean(), lines(d), d.readInt());
            break;
        }
        case S_QUEST_ACCEPTED:
            garden.onQuestAccepted(d.readInt(), d.readInt());
            break;
        case S_REWARDS:
            garden.showRewards(d.readShort(), d.readShort(), d.readShort(), d.readShort(), items(d), d.readInt());
            break;
        case S_TOPUP: {
            Vector v = new Vector();
            // Each top-up card entry is three strings, handed to CardInfo in the order read.
            for (int n = d.readShort(); n > 0; n--) {
                v.addElement(new CardInfo(d.readUTF(), d.readUTF(), d.readUTF()));
            }
            HighlightTaskScreen.getInstance().showTopUp(v);
            break;
        }
        case S_MAP: {
            // Unlocked count, slot count, then per slot an id short and a seconds int.
            int unlocked = d.readShort();
            TypeNineItem[] slots = new TypeNineItem[d.readShort()];
            for (int i = 0; i < slots.length; i++) {
                slots[i] = new TypeNineItem(d.readShort());
                // The seconds int is read for every slot, empty ones too, so the next slot starts
                // at the right byte.
                int left = d.readInt();
                // Only a filled slot gets a note: 30 seconds left reads "Còn 30 giây", and 0 or
                // less reads "Đã nở".
                if (slots[i].id != -1) {
                    slots[i].note = left > 0 ? "Còn " + left + " giây" : "Đã nở";
                }
            }
            MapScreen.getInstance().loadMap(slots, unlocked);
            break;
        }
        case S_RANK:
            MapScreen.getInstance().showRank(d.readInt(), d.readInt());
            break;
        case S_GUARD: {
            // The pot count is one byte, each pot a short tree id, -1 for empty, then the store's
            // tree count as an int.
            short[] pots = new short[d.readByte()];
            for (int i = 0; i < pots.length; i++) {
                pots[i] = d.readShort();
            }
            // loadPots rebuilds every pot from these ids, so the garden's pots match the server's
            // after each S_GUARD.
            FlowerGarden.getInstance().loadPots(pots, d.readInt());
            break;
        }
        case S_TABLE: {
            int room = d.readInt();
            int table = d.readInt();
            // Seat count byte, then per seat id, name, gold, owner flag, ready flag and avatar.
            Friend[] seats = new Friend[d.readByte()];
            for (int i = 0; i < seats.length; i++) {
                seats[i] = new Friend();
                seats[i].id = d.readInt();
                seats[i].playerId = seats[i].id;
                seats[i].name = d.readUTF();
                seats[i].money[0] = d.readInt();
                seats[i].isOwner = d.readBoolean();
                seats[i].isReady = d.readBoolean();
                // A seat record carries no level or experience, unlike the friend() records.
                seats[i].wearAvatar(d.readShort());
            }
            BattleScreen.getInstance().enterTable(room, table, seats);
            break;
        }
        case S_DEAL: {
            int first = d.readInt();
            byte seconds = d.readByte();
            // The hand is read after the first player's id and the seconds byte.
            byte[] c = cards(d);
            Vector hand = new Vector();
            for (int i = 0; i < c.length; i++) {
                // Each card byte becomes one Card, in the order the server dealt it.
                hand.addElement(new Card(c[i]));
            }
            BattleScreen.getInstance().startGame(first, seconds, hand);
            break;
        }
        case S_PLAY:
            // Player id, the cards, an int and a byte, read in playCards' parameter order.
            BattleScreen.getInstance().playCards(d.readInt(), cards(d), d.readInt(), d.readByte());
            break;
        case S_PASS:
            BattleScreen.getInstance().playerPassed(d.readInt(), d.readInt(), d.readBoolean());
            break;
        case S_FINISH:
            BattleScreen.getInstance().playerFinished(d.readInt(), d.readByte(), d.readInt());
            break;
        case S_REVEAL:
            BattleScreen.getInstance().revealHand(d.readInt(), cards(d), d.readUTF());
            break;
        case S_CONTINUE:
            BattleScreen.getInstance().showContinueButton();
            break;
        case S_SAY:
            BattleScreen.getInstance().playerSay(d.readInt(), d.readUTF());
            break;
        }
    }

    /** The garden grid now shown: the own or love garden, or the egg floors. */
    private static GardenFloorScreen floorScreen() {
        // Types 0 (own garden) and 3 (love garden) are shown on GardenScreen; every other type
        // goes to MapScreen.
        if (GardenFloorScreen.gardenType == 0 || GardenFloorScreen.gardenType == 3) {
            return GardenScreen.getInstance();
        }
        return MapScreen.getInstance();
    }

    /**
     * Lays out a garden: per slot its pot, flower and growth, then the decorations under the
     * slots and the birds over them. The love garden (type 3) can be edited by both partners.
     */
    private static void garden(DataInputStream d, ItemStore store, GardenScreen screen) throws IOException {
        // Header: owner id, garden type, unlocked count and slot count.
        int owner = d.readInt();
        byte type = d.readByte();
        int unlocked = d.readShort();
        // Each slot record is 15 bytes: pot, flower, status, stage, growth, max growth and flags,
        // then the crop count; 4 slots take 60 bytes.
        GardenItem[] slots = new GardenItem[d.readShort()];
        for (int i = 0; i < slots.length; i++) {
            // All fields are read before any is checked, so an empty pot or flower still takes its
            // bytes.
            short pot = d.readShort();
            short flower = d.readShort();
            byte status = d.readByte();
            short stage = d.readShort();
            short growth = d.readShort();
            short maxGrowth = d.readShort();
            short flags = d.readShort();
            // A slot object exists for every slot, empty ones too, so slots has no null entries.
            GardenItem it = new GardenItem(pot);
            // Pot id -1 means no pot, and the slot keeps no pot definition.
            if (pot != -1) {
                it.setPot(pot, store.getPot(pot));
            }
            // Flower id -1 leaves plant state unset; status, stage and growth read above are then
            // not used.
            if (flower != -1) {
                it.setFlower(store.getFlower(flower), flags);
                it.plant.status = status;
                it.plant.stage = stage;
                it.plant.maxGrowth = maxGrowth;
                it.plant.setProgress(growth);
            }
            // Read for every slot, after the growth fields.
            it.crop.count = d.readShort();
            slots[i] = it;
        }
        // The plot list is a short count of plot ids, each made into a PlotCell.
        PlotCell[] plots = new PlotCell[d.readShort()];
        for (int i = 0; i < plots.length; i++) {
            plots[i] = new PlotCell(d.readShort());
        }
        Vector birds = new Vector();
        // Each bird record is its id, food id and hungry flag.
        for (int n = d.readShort(); n > 0; n--) {
            AbstractAnimal bird = new AbstractAnimal(d.readShort());
            bird.foodId = d.readShort();
            bird.hungry = d.readBoolean();
            // Each bird counts as one.
            bird.count = 1;
            birds.addElement(bird);
        }
        // The type is set before loadArea, so the screen already knows which garden it lays out.
        screen.type = type;
        // Editing is allowed only in the love garden.
        GardenSession.getInstance().canEdit = type == 3;
        // The garden's owner, slots, birds, plots and unlocked count all reach the screen in one
        // call.
        screen.loadArea(owner, slots, birds, plots, unlocked);
        if (type == 3) {
            // In the love garden the partner is recorded as the other owner, after loadArea.
            screen.visitor = Player.partner;
        }
        // onEnter runs last, once the layout and visitor are set.
        screen.onEnter();
    }

    /** Reads a definition list of the given type as ItemStore's loadX reads it, and stores it. */
    private static void itemList(byte type, DataInputStream in, ItemStore store) throws IOException {
        // Every entry is read in full before the list is stored, so a read failure stores nothing
        // for this type.
        Vector list = new Vector();
        // The entry count is a short; a count of 0 or below stores an empty list.
        short count = in.readShort();
        // Field order and widths differ per type and must match the server's record exactly; one
        // field too many or too few misreads every following entry.
        for (int i = 0; i < count; ++i) {
            switch (type) {
            case 0: {
                Flower flower = new Flower();
                flower.type = in.readByte();
                // Flowers, pots, eggs and gifts read their id as a short; animals, toys, worms,
                // fertilizers, avatars and rewards read it as one byte.
                flower.id = in.readShort();
                flower.name = in.readUTF();
                flower.seedType = in.readShort();
                flower.values[0] = in.readInt();
                flower.values[1] = in.readInt();
                flower.growTime = in.readShort();
                flower.harvestCount = in.readShort();
                flower.sellPrice = in.readInt();
                flower.level = in.readShort();
                flower.expReward = in.readShort();
                flower.waterInterval = in.readShort();
                flower.flag = in.readBoolean();
                flower.minLevel = in.readShort();
                flower.colorId = in.readShort();
                flower.setDescription(in.readUTF());
                flower.setExtraInfo(in.readUTF());
                flower.bonusCoins = in.readInt();
                flower.bonusExp = in.readInt();
                // setup runs after every field is read.
                flower.setup(true);
                list.addElement(flower);
                break;
            }
            case 1: {
                Pot pot = new Pot();
                pot.type = in.readByte();
                // Read as a short, like the flower id.
                pot.id = in.readShort();
                pot.name = in.readUTF();
                pot.values[0] = in.readInt();
                pot.values[1] = in.readInt();
                pot.seedType = in.readByte();
                pot.slotCount = in.readShort();
                pot.growthBonus = in.readShort();
                pot.requiredExp = in.readInt();
                pot.waterBonus = in.readShort();
                pot.level = in.readShort();
                pot.harvestBonus = in.readShort();
                pot.expBonus = in.readShort();
                pot.moneyBonus = in.readShort();
                pot.flag = in.readBoolean();
                pot.unlockLevel = in.readShort();
                pot.setDescription(in.readUTF());
                pot.sellPrice = in.readInt();
                pot.setup(true);
                list.addElement(pot);
                break;
            }
            case 2: {
                Animal animal = new Animal();
                animal.type = in.readByte();
                // Read as one byte, unlike the short ids of flowers and pots.
                animal.id = in.readByte();
                animal.name = in.readUTF();
                animal.values[0] = in.readInt();
                animal.values[1] = in.readInt();
                animal.seedType = in.readShort();
                animal.level = in.readShort();
                animal.stageCount = in.readByte();
                animal.stageTime = in.readShort();
                animal.productId = in.readByte();
                animal.flag = in.readBoolean();
                animal.category = in.readByte();
                animal.setDescription(in.readUTF());
                animal.init();
                list.addElement(animal);
                break;
            }
            case 3: {
                ShopItem shopItem = new ShopItem();
                shopItem.type = in.readByte();
                shopItem.id = in.readByte();
                shopItem.name = in.readUTF();
                shopItem.values[0] = in.readInt();
                shopItem.values[1] = in.readInt();
                shopItem.level = in.readShort();
                shopItem.flag = in.readBoolean();
                shopItem.url = in.readUTF();
                shopItem.setDescription(in.readUTF());
                shopItem.price = in.readInt();
                shopItem.coins = in.readInt();
                shopItem.gems = in.readInt();
                shopItem.rarity = in.readByte();
                shopItem.size = in.readByte();
                // The maximum count is not a field of its own: it is the second value read above.
                shopItem.maxCount = shopItem.values[1];
                shopItem.unlockLevel = in.readInt();
                shopItem.setup(false);
                list.addElement(shopItem);
                break;
            }
            case 4: {
                Worm worm = new Worm();
                worm.type = in.readByte();
                worm.id = in.readByte();
                worm.name = in.readUTF();
                worm.values[0] = in.readInt();
                worm.values[1] = in.readInt();
                worm.level = in.readShort();
                worm.flag = in.readBoolean();
                worm.setDescription(in.readUTF());
                worm.init();
                list.addElement(worm);
                break;
            }
            case 5: {
                Decoration decoration = new Decoration();
                decoration.type = in.readByte();
                decoration.id = in.readByte();
                decoration.name = in.readUTF();
                decoration.seedType = in.readByte();
                decoration.values[0] = in.readInt();
                decoration.values[1] = in.readInt();
                decoration.level = in.readShort();
                decoration.flag = in.readBoolean();
                decoration.setDescription(in.readUTF());
                decoration.setup(false);
                list.addElement(decoration);
                break;
            }
            case 7: {
                Avatar avatar = new Avatar();
                avatar.type = in.readByte();
                avatar.id = in.readByte();
                avatar.name = in.readUTF();
                avatar.values[0] = in.readInt();
                avatar.values[1] = in.readInt();
                avatar.flag = in.readBoolean();
                avatar.seedType = in.readShort();
                avatar.setDescription(in.readUTF());
                avatar.init();
                list.addElement(avatar);
                break;
            }
            case 8: {
                Reward reward = new Reward();
                reward.type = in.readByte();
                reward.id = in.readByte();
                reward.name = in.readUTF();
                reward.values[0] = in.readInt();
                reward.values[1] = in.readInt();
                reward.setDescription(in.readUTF());
                reward.init();
                list.addElement(reward);
                break;
            }
            case 9: {
                TypeNineItem egg = new TypeNineItem();
                egg.type = in.readByte();
                egg.id = in.readShort();
                egg.name = in.readUTF();
                egg.values[0] = in.readInt();
                egg.values[1] = in.readInt();
                egg.seedType = in.readInt();
                egg.price = in.readInt();
                // An egg entry always counts as one.
                egg.count = 1;
                egg.coins = in.readInt();
                egg.setUrl(in.readUTF());
                egg.flag = in.readBoolean();
                egg.setDescription(in.readUTF());
                // as loadEggs reads it: an egg with a url (category 2) has no note
                if (egg.category == 2) {
                    // The string is still read for a category 2 egg, so the next field starts at
                    // the right byte.
                    in.readUTF();
                } else {
                    egg.note = in.readUTF();
                }
                egg.rank = in.readShort();
                egg.init();
                list.addElement(egg);
                break;
            }
            // Every type not handled above, 6 and 10 included, is read as a gift.
            default: {
                Gift gift = new Gift();
                gift.type = in.readByte();
                gift.id = in.readShort();
                gift.name = in.readUTF();
                gift.seedType = in.readInt();
                // saveGifts stores the url in the slot loadGifts reads as the description
                gift.url = in.readUTF();
                // The url is also kept as the description.
                gift.setDescription(gift.url);
                list.addElement(gift);
                break;
            }
            }
        }
        // Each type goes to the save method matching the read above; the default pairs with the
        // gift read.
        switch (type) {
        case 0:
            store.saveFlowers(list);
            break;
        case 1:
            store.savePots(list);
            break;
        case 2:
            store.saveAnimals(list);
            break;
        case 3:
            store.saveToys(list);
            break;
        case 4:
            store.saveWorms(list);
            break;
        case 5:
            store.saveFertilizers(list);
            break;
        case 7:
            store.saveAvatars(list);
            break;
        case 8:
            store.saveSpecialItems(list);
            break;
        case 9:
            store.saveEggs(list);
            break;
        // Every type not listed, as in the read above, is saved as gifts.
        default:
            store.saveGifts(list);
            break;
        }
    }
}
