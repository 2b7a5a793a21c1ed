package stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stand-in game server for tests and local play, not the real server: the message numbers and the
 * framing it shares with the client. The numbers mirror the constants of unnamed.GameManager (the
 * stand-in cannot import the client); a message is a command byte, an int length, then the fields
 * written with DataOutputStream.
 */
final class Protocol {
    private Protocol() {
    }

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

    /** One message being written: its command and its fields. */
    static final class Msg {
        final byte cmd;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);

        Msg(byte cmd) {
            this.cmd = cmd;
        }

        Msg b(int v) throws IOException {
            out.writeByte(v);
            return this;
        }

        Msg s(int v) throws IOException {
            out.writeShort(v);
            return this;
        }

        Msg i(int v) throws IOException {
            out.writeInt(v);
            return this;
        }

        Msg z(boolean v) throws IOException {
            out.writeBoolean(v);
            return this;
        }

        Msg u(String v) throws IOException {
            out.writeUTF(v);
            return this;
        }

        Msg raw(byte[] v) throws IOException {
            out.write(v);
            return this;
        }
    }

    static void write(DataOutputStream out, Msg m) throws IOException {
        byte[] body = m.bytes.toByteArray();
        out.writeByte(m.cmd);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    /** Reads one frame; returns its body, the command is left in cmd[0]. */
    static byte[] read(DataInputStream in, byte[] cmd) throws IOException {
        cmd[0] = in.readByte();
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        return body;
    }
}
