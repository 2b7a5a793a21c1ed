package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * Plays the raised cards: they must form a hand, hold the lowest card on the opening play of the
 * first game, and beat the pile when the turn must beat it; only then are they sent.
 */
final class PlayCardsAction
    implements Action
{

    PlayCardsAction(BattleScreen battleScreen)
    {
        screen = battleScreen;
    }

    public final void perform()
    {
        Vector hand = BattleScreen.getHand(screen);
        int count = 0;
        // A slot state of -1 means the card is not raised; the loop stays within both the hand and
        // the slot array.
        for(int i = 0; i < hand.size() && i < screen.slotStates.length; i++)
            if(screen.slotStates[i] != -1)
                count++;

        if(count == 0)
        {
            GameCanvas.showMessage("Bạn chưa chọn quân bài nào.");
            return;
        }
        byte cards[] = new byte[count];
        // count is reused as the write index. The same condition as the first pass fills the array
        // exactly.
        count = 0;
        for(int i = 0; i < hand.size() && i < screen.slotStates.length; i++)
            if(screen.slotStates[i] != -1)
                cards[count++] = ((Card)hand.elementAt(i)).value;

        // classifyHand and canBeat expect the cards in ascending order.
        for(int i = 1; i < cards.length; i++)
        {
            // An insertion sort; for example 9, 3, 5 becomes 3, 5, 9.
            byte card = cards[i];
            int j = i - 1;
            for(; j >= 0 && cards[j] > card; j--)
                cards[j + 1] = cards[j];
            cards[j + 1] = card;
        }

        byte type = RmsUtil.classifyHand(cards);
        if(type == -1)
        {
            GameCanvas.showMessage("Bài không hợp lệ.");
            return;
        }
        // The first game of the table opens with the lowest card.
        if(screen.firstTurn && screen.lastPlayed == null && cards[0] != screen.lowestCard)
        {
            GameCanvas.showMessage("Ván đầu phải đánh quân bài nhỏ nhất.");
            return;
        }
        // With no pile to beat, any valid hand is sent.
        if(BattleScreen.isMustBeat(screen) && screen.lastPlayed != null && !RmsUtil.canBeat(cards, type, screen.lastPlayed, RmsUtil.classifyHand(screen.lastPlayed)))
        {
            GameCanvas.showMessage("Bài của bạn không chặn được.");
            return;
        }
        // Cleared before the server answers, so a refused opening play is not checked for the
        // lowest card again.
        screen.firstTurn = false;
        // The server's answer gives the next turn its commands; a refused play keeps them.
        GameManager.getInstance().sendPlay(TableScreen.roomId, TableScreen.tableId, cards);
    }

    private BattleScreen screen;
}
