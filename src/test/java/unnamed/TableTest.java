package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import main.GameCanvas;
import main.SkyGardenMidlet;
import org.junit.Test;

/** G1-G4: the card table, joined from the game menu, against the stand-in's three computer seats. */
public class TableTest {

    /** Presses the key (a soft key or a direction) and waits for what it does. */
    private static void press(int key, BooleanSupplier done) {
        Game.key(key);
        Game.waitFor("key " + key, done);
    }

    private static void tap(Card c, BooleanSupplier done) {
        // Tapping just inside the card's x and y makes the hit land on this card.
        Game.tap(c.x + 2, c.y + 5);
        Game.waitFor("tap", done);
    }

    private static int me() {
        return SkyGardenMidlet.player.playerId;
    }

    private static String left(BattleScreen t) {
        return t.leftCommand == null ? "" : t.leftCommand.text;
    }

    private static Card card(BattleScreen t, int i) {
        return (Card) BattleScreen.getHand(t).elementAt(i);
    }

    /** Waits for the dealt cards to slide to their places. */
    private static void settle(BattleScreen t) {
        // A tap uses the card's current y, so a card still sliding could be missed.
        Game.waitFor("cards in place", () -> BattleScreen.getHand(t).stream().allMatch(c -> ((Card) c).y == ((Card) c).targetY));
    }

    /** Garden "Menu" > "Trò chơi" > "Đánh bài", until the player's turn. */
    private static BattleScreen join() throws Exception {
        Game.ownGarden();
        Game.key(Game.SOFT_LEFT);
        Game.pick(0, 6);
        BattleScreen t = BattleScreen.getInstance();
        Game.waitFor("dealt", () -> GameCanvas.currentScreen == t && left(t).length() > 0);
        if (left(t).equals("Tiếp tục")) { // a special hand won that deal at once
            Game.key(Game.SOFT_LEFT);
        }
        Game.waitFor("my turn", () -> left(t).equals("Đánh"));
        settle(t);
        return t;
    }

    /** The table's "Menu" > "Rời bàn". */
    private static void leave(int n) {
        // Open dialogs are closed first so that FIRE opens the table's menu.
        Game.closeAll();
        Game.key(Game.FIRE);
        Game.pick(3);
        Game.waitFor("garden", () -> GameCanvas.currentScreen == GardenScreen.getInstance());
        // Exactly one LEAVE_TABLE is expected since n, no matter how many messages were sent
        // earlier.
        assertEquals(1, Game.count(n, GameManager.LEAVE_TABLE));
    }

    /**
     * The private field is read by reflection. Null means that seat has not spoken.
     */
    private static Object words(Friend f) {
        try {
            java.lang.reflect.Field w = Friend.class.getDeclaredField("words");
            w.setAccessible(true);
            return w.get(f);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Test // G1, G3, G4: deal; each turn play or pass to the hand's end; others play and speak; "Tiếp tục"; "Rời bàn"
    public void handPlayedToItsEndThenContinueAndLeave() throws Exception {
        Game.start();
        int n = Game.sent();
        BattleScreen t = join();
        Vector h = BattleScreen.getHand(t);
        assertEquals(1, Game.count(n, GameManager.JOIN_TABLE));
        assertEquals(13, h.size());
        int timer = t.countdown, seat = t.seatOf(me()), money = t.players[seat].money[0];
        Game.frames(20);
        // The countdown must be running but must not have run out after 20 frames.
        assertTrue(t.countdown < timer && t.countdown > 30);
        int plays = 0, passes = 0;
        while (true) {
            Game.waitFor("turn", () -> left(t).length() > 0);
            if (left(t).equals("Tiếp tục")) {
                break;
            }
            byte[] last = t.lastPlayed;
            // When leading, the player plays card 0. Otherwise k stays -1, meaning a pass, unless
            // the loop finds a card.
            int k = last == null ? 0 : -1, size = h.size(), from = Game.sent();
            // A higher single is sought only after a pass and before any play, so the hand ends
            // with at least one of each.
            for (int i = 0; plays == 0 && passes > 0 && last.length == 1 && k < 0 && i < size; i++) {
                // The loop stops at the first card that beats the single, because k >= 0 ends it.
                k = card(t, i).value > last[0] ? i : -1;
            }
            if (k < 0) {
                // The seat's words are cleared so the wait sees the pass set them again.
                t.players[seat].say(null);
                press(Game.SOFT_RIGHT, () -> Game.count(from, GameManager.PASS) == 1 && words(t.players[seat]) != null);
                passes++;
            } else {
                final int c = k;
                // A tap on an unselected card only selects it, and a tap on the selected card
                // raises it.
                if (t.selectedIndex != c) {
                    tap(card(t, c), () -> t.selectedIndex == c);
                }
                tap(card(t, c), () -> t.slotStates[c] != -1);
                // The hand shrinks only once the play has been accepted.
                press(Game.SOFT_LEFT, () -> h.size() < size);
                assertEquals(1, Game.count(from, GameManager.PLAY));
                plays++;
            }
        }
        assertTrue(plays > 0 && passes > 0);
        Game.waitForMessage("về bét");
        assertNotEquals(money, t.players[seat].money[0]);
        int spoke = 0;
        for (Friend p : t.players) {
            spoke += p.playerId == me() ? 0 : words(p) != null ? 1 : 0;
        }
        assertTrue(spoke > 0 && words(t.players[seat]).equals("bỏ lượt"));
        // The first key closes the message. The second presses "Tiếp tục", which deals 13 cards
        // again and sends one READY.
        press(Game.SOFT_LEFT, () -> Game.message() == null);
        int from = Game.sent();
        press(Game.SOFT_LEFT, () -> BattleScreen.getHand(t).size() == 13);
        assertEquals(1, Game.count(from, GameManager.READY));
        leave(from);
    }

    @Test // G2: left and right move the choice (wrapping), up raises, down lowers, taps do both; "Bỏ chọn"
    public void selectRaiseAndLowerByKeysAndTaps() throws Exception {
        BattleScreen t = join();
        // Row is the resting y. A raised card sits above it (y < row).
        int n = Game.sent(), row = card(t, 0).targetY;
        Card c = card(t, 3);
        press(Game.RIGHT, () -> t.selectedIndex == 1);
        press(Game.LEFT, () -> t.selectedIndex == 0);
        // Moving left from the first card wraps to the last of 13.
        press(Game.LEFT, () -> t.selectedIndex == 12);
        press(Game.UP, () -> t.slotStates[12] == card(t, 12).value && t.rightCommand.text.equals("Bỏ chọn"));
        Game.waitFor("raised", () -> card(t, 12).y < row);
        press(Game.DOWN, () -> t.slotStates[12] == -1 && t.rightCommand.text.equals("Bỏ lượt"));
        tap(c, () -> t.selectedIndex == 3 && t.slotStates[3] == -1);
        tap(c, () -> t.slotStates[3] == c.value && c.y < row);
        tap(c, () -> t.slotStates[3] == -1);
        press(Game.UP, () -> t.slotStates[3] == c.value);
        press(Game.LEFT, () -> t.selectedIndex == 2);
        press(Game.UP, () -> t.slotStates[2] == card(t, 2).value);
        press(Game.SOFT_RIGHT, () -> t.slotStates[2] == -1 && t.slotStates[3] == -1 && c.y == row);
        assertEquals("Bỏ lượt", t.rightCommand.text);
        // Selecting, raising and lowering send nothing to the server.
        assertEquals(0, Game.count(n, GameManager.PASS) + Game.count(n, GameManager.PLAY));
        // one card left: left clears the choice, and left again takes that card
        byte[] rest = new byte[12];
        for (int i = 0; i < 12; i++) {
            rest[i] = card(t, i + 1).value;
        }
        // The GameCanvas class lock is held so this change is not interleaved with other code
        // holding that lock.
        synchronized (GameCanvas.class) {
            // The other 12 cards are played from the player's own hand, leaving only card 0.
            t.playCards(me(), rest, me(), (byte) 1);
        }
        press(Game.LEFT, () -> t.selectedIndex == -1);
        press(Game.LEFT, () -> t.selectedIndex == 0);
        leave(n);
    }

    /** The server's deal as GameManager hands it on: who plays first, then the hand. */
    private static void deal(BattleScreen t, int first, int... cards) {
        Vector h = new Vector();
        for (int c : cards) {
            h.addElement(new Card((byte) c));
        }
        t.startGame(first, (byte) 40, h);
        settle(t);
    }

    private static void refused(String message) {
        Game.key(Game.SOFT_LEFT);
        Game.waitForMessage(message);
        press(Game.SOFT_RIGHT, () -> Game.message() == null);
    }

    @Test // G3, G1: plays refused (none raised, no hand, first game without the lowest card, not beating, by the server); a special deal reported
    public void playsRefusedAndSpecialHandReported() throws Exception {
        BattleScreen t = join();
        // the server refuses a pass when the player leads, and a play out of turn; the turn keeps its keys
        Object table = null;
        // This finds the connection that holds a table. The last one found wins.
        for (Object c : (List<?>) Game.field(Game.server, "connections")) {
            table = Game.field(c, "table") != null ? Game.field(c, "table") : table;
        }
        // With no pile the player leads, so the server refuses a pass.
        Game.set(table, "pile", null);
        int from = Game.sent();
        Game.key(Game.SOFT_RIGHT);
        Game.waitForMessage("Bạn không thể bỏ lượt lúc này.");
        press(Game.SOFT_RIGHT, () -> Game.message() == null);
        assertEquals("Đánh", left(t));
        assertEquals("Bỏ lượt", t.rightCommand.text);
        // The server now sees another seat's turn, while the cleared lastPlayed lets the client
        // send a lead.
        Game.set(table, "turn", 1);
        t.lastPlayed = null;
        if (t.selectedIndex != 0) {
            tap(card(t, 0), () -> t.selectedIndex == 0);
        }
        press(Game.UP, () -> t.slotStates[0] != -1);
        Game.key(Game.SOFT_LEFT);
        Game.waitForMessage("Bài không hợp lệ.");
        // The client sent the play, and the refusal came from the server.
        assertEquals(1, Game.count(from, GameManager.PLAY));
        press(Game.SOFT_RIGHT, () -> Game.message() == null);
        assertEquals("Đánh", left(t));
        press(Game.DOWN, () -> t.slotStates[0] == -1);
        int n = Game.sent(), bot = t.players[(t.seatOf(me()) + 1) % 4].playerId;
        // Setting firstTurn makes the client apply the lowest-card rule to the next deal.
        t.firstTurn = true;
        deal(t, me(), 0, 5, 9, 14, 18, 23, 27, 31, 36, 40, 45, 49, 50);
        refused("Bạn chưa chọn quân bài nào.");
        press(Game.RIGHT, () -> t.selectedIndex == 1);
        press(Game.UP, () -> t.slotStates[1] == 5);
        refused("Ván đầu phải đánh quân bài nhỏ nhất.");
        press(Game.LEFT, () -> t.selectedIndex == 0);
        press(Game.LEFT, () -> t.selectedIndex == 12);
        // Cards 5 and 50, raised together, form no hand.
        press(Game.UP, () -> t.slotStates[12] == 50);
        refused("Bài không hợp lệ.");
        press(Game.SOFT_RIGHT, () -> t.slotStates[1] == -1 && t.slotStates[12] == -1);
        deal(t, bot, 0, 5, 9, 14, 18, 23, 27, 31, 36, 40, 45, 49, 50);
        // The bot leads the single 47, which card 5 cannot beat.
        t.playCards(bot, new byte[] {47}, me(), (byte) 12);
        press(Game.RIGHT, () -> t.selectedIndex == 1);
        press(Game.UP, () -> t.slotStates[1] == 5);
        refused("Bài của bạn không chặn được.");
        // Every refusal above was made by the client, so nothing reached the server.
        assertEquals(0, Game.count(n, GameManager.PLAY) + Game.count(n, GameManager.SPECIAL_HAND));
        // the next deal lowers the raised card, and the first game opens with that deal's own lowest card
        t.firstTurn = true;
        deal(t, me(), 1, 5, 9, 14, 18, 23, 27, 31, 36, 40, 45, 49, 50);
        assertEquals(-1, t.slotStates[1]);
        // Card 1, at index 0, is this deal's lowest card, so the client accepts it.
        press(Game.UP, () -> t.slotStates[0] == 1);
        Game.key(Game.SOFT_LEFT);
        Game.waitForMessage("Bài không hợp lệ."); // the server's: not this seat's turn
        assertEquals(1, Game.count(n, GameManager.PLAY));
        press(Game.SOFT_RIGHT, () -> Game.message() == null);
        deal(t, bot, 1, 5, 9, 14, 18, 23, 27, 31, 36, 48, 49, 50, 51);
        Game.waitFor("special hand", () -> Game.count(n, GameManager.SPECIAL_HAND) == 1);
        Game.frames(5);
        leave(n);
    }
}
