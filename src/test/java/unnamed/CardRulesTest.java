/*
 * Checks RmsUtil's card rules on hands built from ranks. It covers which shapes classifyHand names
 * and with which kind number, which plays canBeat lets follow the last one, and which
 * thirteen-card hands isSpecialHand accepts. Each test calls Game.start first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** G1, G3: the card rules of RmsUtil (rank 0 is a three, 12 a two; value = rank * 4 + suit). */
public class CardRulesTest {
    /**
     * Equal ranks listed in a row take rising suits from 0: cards(5, 5, 5) is 20, 21, 22 and
     * cards(0, 0, 0, 0) is 0 to 3. Only adjacent repeats step the suit, so equal ranks must be
     * listed together.
     */
    private static byte[] cards(int... ranks) {
        byte[] b = new byte[ranks.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (ranks[i] * 4 + (i > 0 && ranks[i - 1] == ranks[i] ? b[i - 1] % 4 + 1 : 0));
        }
        return b;
    }

    private static Vector hand(int... ranks) {
        Vector h = new Vector();
        for (byte c : cards(ranks)) {
            h.addElement(new Card(c));
        }
        return h;
    }

    /**
     * Classifies both sides itself, so each assertion only names the cards.
     */
    private static boolean beats(byte[] hand, byte[] last) {
        return RmsUtil.canBeat(hand, RmsUtil.classifyHand(hand), last, RmsUtil.classifyHand(last));
    }

    @Test // every hand kind, and the shapes that are none
    public void classifyHandKinds() throws Exception {
        Game.start();
        // Expected kinds: 0 single, 1 straight, 2 pair, 3 triple, 4 three running pairs, 5 four
        // running pairs, 6 four of a kind, -1 none. A run ending on rank 12, unequal pairs and
        // pairs or runs with a gap are none.
        int[][] hands = {{5}, {5, 5}, {5, 6}, {5, 5, 5}, {3, 3, 4, 4, 5, 5}, {3, 3, 4, 4, 6, 6},
            {3, 3, 4, 4, 5, 5, 6, 6}, {7, 7, 7, 7}, {3, 4, 5}, {3, 4, 5, 6, 7, 8}, {9, 10, 11}, {10, 11, 12}, {3, 4, 6}};
        int[] kinds = {0, 2, -1, 3, 4, -1, 5, 6, 1, 1, 1, -1, -1};
        for (int i = 0; i < hands.length; i++) {
            assertEquals("hand " + i, kinds[i], RmsUtil.classifyHand(cards(hands[i])));
        }
    }

    @Test // same shape higher wins; threes of pairs, four pairs and fours cut twos and each other
    public void canBeatRules() throws Exception {
        Game.start();
        // With no last play (null, kind -1) any hand may lead, even the lowest card.
        assertTrue(RmsUtil.canBeat(cards(0), (byte) 0, null, (byte) -1));
        assertTrue(beats(new byte[] {21}, new byte[] {20}));
        assertFalse(beats(new byte[] {20}, new byte[] {21}));
        assertFalse(beats(cards(3, 4, 5), cards(2)));
        // The pair holding 23 beats the one topped by 22, though its other card 20 is lower.
        assertTrue(beats(new byte[] {20, 23}, new byte[] {21, 22}));
        assertFalse(beats(cards(4, 4), cards(5, 5)));
        assertTrue(beats(cards(6, 6, 6), cards(5, 5, 5)));
        assertFalse(beats(cards(4, 4, 4), cards(5, 5, 5)));
        assertTrue(beats(cards(4, 5, 6), cards(3, 4, 5)));
        assertFalse(beats(cards(4, 5, 6), cards(3, 4, 5, 6)));
        assertFalse(beats(cards(3, 4, 5), cards(4, 5, 6)));
        // Each cutting shape beats a single rank-12 card but not the single rank 11 just below it.
        for (int[] cut : new int[][] {{0, 0, 1, 1, 2, 2}, {0, 0, 1, 1, 2, 2, 3, 3}, {0, 0, 0, 0}}) {
            assertTrue(beats(cards(cut), cards(12)));
            assertFalse(beats(cards(cut), cards(11)));
        }
        // Four of a kind and four running pairs cut a pair of twos; three running pairs do not.
        assertTrue(beats(cards(0, 0, 0, 0), cards(12, 12)));
        assertTrue(beats(cards(0, 0, 1, 1, 2, 2, 3, 3), cards(12, 12)));
        assertFalse(beats(cards(0, 0, 1, 1, 2, 2), cards(12, 12)));
        assertTrue(beats(cards(1, 1, 2, 2, 3, 3), cards(0, 0, 1, 1, 2, 2)));
        assertFalse(beats(cards(0, 0, 1, 1, 2, 2), cards(1, 1, 2, 2, 3, 3)));
        assertTrue(beats(cards(0, 0, 0, 0), cards(5, 5, 6, 6, 7, 7)));
        assertTrue(beats(cards(0, 0, 1, 1, 2, 2, 3, 3), cards(5, 5, 6, 6, 7, 7)));
        assertTrue(beats(cards(1, 1, 2, 2, 3, 3, 4, 4), cards(0, 0, 1, 1, 2, 2, 3, 3)));
        assertFalse(beats(cards(0, 0, 1, 1, 2, 2, 3, 3), cards(1, 1, 2, 2, 3, 3, 4, 4)));
        // Four running pairs from threes beat four 9s, and four 9s cannot beat them back.
        assertFalse(beats(cards(9, 9, 9, 9), cards(0, 0, 1, 1, 2, 2, 3, 3)));
        assertTrue(beats(cards(9, 9, 9, 9), cards(8, 8, 8, 8)));
        assertFalse(beats(cards(8, 8, 8, 8), cards(9, 9, 9, 9)));
        assertTrue(beats(cards(0, 0, 1, 1, 2, 2, 3, 3), cards(9, 9, 9, 9)));
    }

    @Test // four twos, four threes in the first game, dragon, six pairs, five running pairs
    public void specialHands() throws Exception {
        Game.start();
        assertTrue(RmsUtil.isSpecialHand(hand(0, 1, 2, 3, 4, 5, 6, 7, 8, 12, 12, 12, 12), false));
        int[] fourThrees = {0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        assertTrue(RmsUtil.isSpecialHand(hand(fourThrees), true));
        // Four threes count only with the flag set.
        assertFalse(RmsUtil.isSpecialHand(hand(fourThrees), false));
        assertTrue(RmsUtil.isSpecialHand(hand(0, 1, 2, 3, 4, 5, 5, 6, 7, 8, 9, 10, 11), false));
        assertTrue(RmsUtil.isSpecialHand(hand(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), false));
        // Six pairs need not be adjacent ranks; five running pairs count, four running pairs with
        // singles do not.
        assertTrue(RmsUtil.isSpecialHand(hand(0, 0, 2, 2, 4, 4, 6, 6, 8, 8, 10, 10, 12), false));
        assertTrue(RmsUtil.isSpecialHand(hand(0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 6, 8, 10), false));
        assertFalse(RmsUtil.isSpecialHand(hand(0, 0, 1, 1, 2, 2, 3, 3, 5, 7, 9, 11, 12), false));
        assertFalse(RmsUtil.isSpecialHand(hand(0, 1, 1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12), false));
        // Twelve distinct ranks, but 11 is missing and there are only two twos, so it matches none
        // of the shapes above.
        assertFalse(RmsUtil.isSpecialHand(hand(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 12), false));
    }
}
