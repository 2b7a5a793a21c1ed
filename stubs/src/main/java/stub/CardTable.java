package stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Stand-in game server for tests and local play, not the real server: one four-seat card table
 * (thirteen cards each from 52; value / 4 is the rank, 0 a three and 12 a two). Seat 0 is the
 * player; the server plays seats 1 to 3 plainly: the lowest single when leading, otherwise the
 * lowest hand of the same shape that beats the pile, else a pass. The hand rules are the client's
 * (RmsUtil.classifyHand and canBeat).
 */
final class CardTable {
    static final int ROOM = 1;
    static final int TURN_SECONDS = 40;
    private static final int[] PRIZE = {300, 100, -100, -300};
    private static int nextTable = 1;

    final int room = ROOM;
    final int id;
    final int[] ids = new int[4];
    final String[] names = new String[4];
    final int[] money = new int[4];
    final List<List<Byte>> hands = new ArrayList<List<Byte>>();
    final List<Integer> finished = new ArrayList<Integer>();
    private final boolean[] passed = new boolean[4];
    private final Random random;
    byte[] pile;
    int pileSeat = -1;
    int turn;
    /** Until the first play of the table's first game, which must hold the lowest card. */
    boolean firstGame = true;
    /** Deals so far; four threes win at once only in the first. */
    int deals;
    boolean playing;

    CardTable(World.Player p, long seed) {
        id = nextTable++;
        random = new Random(seed);
        ids[0] = p.id;
        names[0] = p.name;
        money[0] = p.money;
        for (int i = 1; i < 4; i++) {
            ids[i] = 9000 + i;
            names[i] = "Máy " + i;
            money[i] = 10000;
        }
        for (int i = 0; i < 4; i++) {
            hands.add(new ArrayList<Byte>());
        }
    }

    int seatOf(int playerId) {
        for (int i = 0; i < 4; i++) {
            if (ids[i] == playerId) {
                return i;
            }
        }
        return -1;
    }

    /** Shuffles and deals; the holder of the three of spades opens the first game, later the last winner. */
    void deal() {
        List<Byte> deck = new ArrayList<Byte>();
        for (int v = 0; v < 52; v++) {
            deck.add((byte) v);
        }
        Collections.shuffle(deck, random);
        for (int i = 0; i < 4; i++) {
            List<Byte> h = hands.get(i);
            h.clear();
            h.addAll(deck.subList(i * 13, i * 13 + 13));
            Collections.sort(h);
        }
        deals++;
        if (firstGame || finished.isEmpty()) {
            for (int i = 0; i < 4; i++) {
                if (hands.get(i).get(0) == 0) {
                    turn = i;
                }
            }
        } else {
            turn = finished.get(0);
        }
        finished.clear();
        Arrays.fill(passed, false);
        pile = null;
        pileSeat = -1;
        playing = true;
    }

    byte[] hand(int seat) {
        List<Byte> h = hands.get(seat);
        byte[] r = new byte[h.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = h.get(i);
        }
        return r;
    }

    boolean holds(int seat, byte[] cards) {
        List<Byte> h = new ArrayList<Byte>(hands.get(seat));
        for (byte c : cards) {
            if (!h.remove(Byte.valueOf(c))) {
                return false;
            }
        }
        return true;
    }

    /** True when the play is allowed now for that seat. */
    boolean canPlay(int seat, byte[] cards) {
        if (!playing || seat != turn || cards.length == 0 || !holds(seat, cards)) {
            return false;
        }
        byte type = classify(cards);
        if (type == -1) {
            return false;
        }
        if (firstGame && cards[0] != hands.get(seat).get(0)) {
            return false;
        }
        return pile == null || canBeat(cards, type, pile, classify(pile));
    }

    /** Plays the cards; returns the place (0-based) when the seat has run out of cards, else -1. */
    int play(int seat, byte[] cards) {
        for (byte c : cards) {
            hands.get(seat).remove(Byte.valueOf(c));
        }
        pile = cards;
        pileSeat = seat;
        firstGame = false;
        int place = -1;
        if (hands.get(seat).isEmpty()) {
            place = finished.size();
            finished.add(seat);
        }
        turn = next(seat);
        return place;
    }

    /** Passes; returns true when everyone else passed and the pile clears. */
    boolean pass(int seat) {
        passed[seat] = true;
        turn = next(seat);
        if (turn == pileSeat || stillIn() <= 1 || (finished.contains(pileSeat) && allPassedSince())) {
            Arrays.fill(passed, false);
            pile = null;
            if (finished.contains(pileSeat)) {
                turn = next(pileSeat);
            }
            pileSeat = -1;
            return true;
        }
        return false;
    }

    private boolean allPassedSince() {
        for (int i = 0; i < 4; i++) {
            if (!finished.contains(i) && !passed[i]) {
                return false;
            }
        }
        return true;
    }

    private int stillIn() {
        int n = 0;
        for (int i = 0; i < 4; i++) {
            if (!finished.contains(i) && !passed[i]) {
                n++;
            }
        }
        return n;
    }

    /** The next seat after the given one that still holds cards and has not passed this round. */
    int next(int seat) {
        for (int k = 1; k <= 4; k++) {
            int s = (seat + k) % 4;
            if (!finished.contains(s) && (!passed[s] || s == pileSeat)) {
                return s;
            }
        }
        return seat;
    }

    /** Seats still holding cards. */
    int left() {
        return 4 - finished.size();
    }

    int prize(int place) {
        return PRIZE[place];
    }

    /** The plain choice of a server seat: cards to play, or null to pass. */
    byte[] choose(int seat) {
        List<Byte> h = hands.get(seat);
        if (pile == null) {
            return new byte[] {h.get(0)};
        }
        byte type = classify(pile);
        int n = pile.length;
        if (type == 0 || type == 2 || type == 3) {
            for (int i = 0; i + n <= h.size(); i++) {
                byte[] c = new byte[n];
                for (int k = 0; k < n; k++) {
                    c[k] = h.get(i + k);
                }
                if (classify(c) == type && canBeat(c, type, pile, type)) {
                    return c;
                }
            }
        } else if (type == 1) {
            // a run of the same length: one card of each following rank
            for (int i = 0; i < h.size(); i++) {
                byte[] c = new byte[n];
                int k = 0;
                int rank = h.get(i) / 4 - 1;
                for (int j = i; j < h.size() && k < n; j++) {
                    if (h.get(j) / 4 == rank + 1) {
                        c[k++] = h.get(j);
                        rank++;
                    }
                }
                if (k == n && classify(c) == 1 && canBeat(c, type, pile, type)) {
                    return c;
                }
            }
        }
        return null;
    }

    // ---- the client's hand rules ----

    /** 0 single, 2 pair, 3 triple, 4 three pairs in a row, 5 four pairs in a row, 6 four of a kind, 1 run, -1 none. */
    static byte classify(byte[] h) {
        if (h.length == 1) {
            return 0;
        }
        if (h.length == 2 && h[0] / 4 == h[1] / 4) {
            return 2;
        }
        if (h.length == 3 && h[0] / 4 == h[1] / 4 && h[1] / 4 == h[2] / 4) {
            return 3;
        }
        if ((h.length == 6 || h.length == 8) && pairsInRow(h)) {
            return (byte) (h.length == 6 ? 4 : 5);
        }
        if (h.length == 4 && h[0] / 4 == h[3] / 4) {
            return 6;
        }
        if (h.length >= 3 && h[h.length - 1] / 4 != 12) {
            for (int i = 1; i < h.length; i++) {
                if (h[i - 1] / 4 != h[i] / 4 - 1) {
                    return -1;
                }
            }
            return 1;
        }
        return -1;
    }

    private static boolean pairsInRow(byte[] h) {
        for (int i = 1; i < h.length; i++) {
            if (i % 2 == 1 && h[i - 1] / 4 != h[i] / 4) {
                return false;
            }
            if (i % 2 == 0 && h[i - 1] / 4 != h[i] / 4 - 1) {
                return false;
            }
        }
        return true;
    }

    static boolean canBeat(byte[] h, byte type, byte[] last, byte lastType) {
        switch (lastType) {
        case -1:
            if (type != -1) {
                return true;
            }
            // falls through
        case 0:
            return (type == 0 && h[0] > last[0]) || (last[0] / 4 == 12 && (type == 4 || type == 5 || type == 6));
        case 1:
            return type == 1 && h.length == last.length && h[h.length - 1] > last[last.length - 1];
        case 2:
            return (type == 2 && h[1] > last[1]) || (last[0] / 4 == 12 && (type == 6 || type == 5));
        case 3:
            return type == 3 && h[2] > last[2];
        case 4:
            return (type == 4 && h[5] > last[5]) || type == 6 || type == 5;
        case 5:
            return type == 5 && h[7] > last[7];
        case 6:
            return (type == 6 && h[3] > last[3]) || type == 5;
        default:
            return false;
        }
    }

    /**
     * The client's special hands that win at once: four twos, four threes in the first game, a
     * dragon run, six pairs, five pairs in a row.
     */
    static boolean special(byte[] h, boolean first) {
        if (h.length != 13) {
            return false;
        }
        if (h[9] / 4 == 12 || (first && h[3] / 4 == 0)) {
            return true;
        }
        int run = 0;
        for (int i = 0; i < 12; i++) {
            if (h[i] / 4 == h[i + 1] / 4 - 1 && h[i + 1] / 4 != 12) {
                run++;
            } else if (h[i] / 4 != h[i + 1] / 4) {
                break;
            }
        }
        if (run >= 11) {
            return true;
        }
        int pairs = 0;
        for (int i = 0; i < 12; i++) {
            if (h[i] / 4 == h[i + 1] / 4) {
                pairs++;
                i++;
            }
        }
        if (pairs >= 6) {
            return true;
        }
        int longest = 0;
        int chain = 0;
        for (int i = 0; i < h.length - 1; i++) {
            if (chain == 0 && h[i] / 4 == h[i + 1] / 4) {
                chain = 1;
            } else if (chain % 2 == 1) {
                if (h[i] / 4 == h[i + 1] / 4 - 1) {
                    chain++;
                } else if (h[i] / 4 != h[i + 1] / 4) {
                    longest = Math.max(longest, chain);
                    chain = 0;
                }
            } else if (h[i] / 4 == h[i + 1] / 4) {
                chain++;
            } else {
                longest = Math.max(longest, chain);
                chain = 0;
            }
        }
        longest = Math.max(longest, chain);
        return (longest + 1) / 2 >= 5;
    }
}
