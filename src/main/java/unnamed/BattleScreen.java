/*
 * Runs the local side of a four-seat card table. The calls startGame, playCards, playerPassed,
 * playerFinished and revealHand change the hand, the table pile and whose turn it is, while
 * handleInput, update and paintTable run every frame. getInstance creates one shared screen and
 * release drops it. handCards holds the local hand and slotStates marks which hand slots are
 * raised for playing; both are indexed by hand position. playedCards holds the cards on the table.
 * Turn changes from startGame, playerPassed and playCards go through updateSelection, which sets
 * the soft keys, the countdown and where the timer bubble is drawn.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.SkyGardenMidlet;

public final class BattleScreen extends TableScreen
{

    private BattleScreen(int i)
    {
        super(4);
		this.mustBeat = true;
		this.selectedIndex = -1;
		this.turnTime = 40;
		this.maxCards = 13;
		this.lowestCard = 99;
		this.arrowOffset = 5;
		this.arrowTick = 0;
		this.playedCards = new Vector();
		this.handCards = new Vector();
		this.cardCounts = new byte[4];
		this.countX = new int[4];
		this.countY = new int[4];
		// Side 0 gets no visible badge, because -100 puts it off screen.
		this.countY[0] = -100;
		this.countY[1] = (GameCanvas.centerY - 35 + (SkyGardenMidlet.player.avatar.bounds.height + 10));
		this.countY[3] = this.countY[1];
		this.countY[2] = 35;
		this.countX[0] = -100;
		this.countX[1] = 10;
		this.countX[2] = (GameCanvas.centerX - SpriteAssets.instance.cardImage.getWidth() - 25);
		this.countX[3] = (GameCanvas.screenWidth - 25 - SpriteAssets.instance.cardImage.getWidth());
		this.deselectButton = new Button("Bỏ chọn", new DeselectAllAction(this));
		this.playButton = new Button("Đánh", new PlayCardsAction(this));
		this.skipButton = new Button("Bỏ lượt", new PassTurnAction(this));
		this.continueButton = new Button("Tiếp tục", new ContinueAction(this));
		// Hand cards step by three quarters of the card image width, so each card partly covers
		// the next one.
		this.cardWidth = (SpriteAssets.instance.cardImage.getWidth() * 3 / 4);
		this.minSpacing = (SpriteAssets.instance.cardImage.getWidth() / 4);
		this.cardSpacing = this.cardWidth;
		// cards overlap when a full hand does not fit the screen width
		if (GameCanvas.screenWidth < this.cardWidth * this.maxCards)
		{
			// For example, a 40-pixel card gives cardWidth 30 and minSpacing 10. Thirteen cards
			// then need 390 pixels. On a 240-wide screen the step becomes 240 / 13 = 18, and on a
			// 120-wide screen the 9 it computes is raised to the 10-pixel floor.
			this.cardSpacing = (GameCanvas.screenWidth / this.maxCards);
			if (this.cardSpacing < this.minSpacing)
			{
				this.cardSpacing = this.minSpacing;
			}
		}
		// Holds one state per hand slot and is sized for the 13-card maximum.
		this.slotStates = new byte[13];
		resetSlotStates();
    }

    /**
     * Creates the shared screen on first use; after release, the next call builds a fresh one.
     */
    public static BattleScreen getInstance()
    {
        if(instance == null)
            instance = new BattleScreen(4);
        return instance;
    }

    /**
     * A value of -1 means the card in that slot sits in the rest row; any other value is the
     * raised card's value, as handleInput sets it.
     */
    public final void resetSlotStates()
    {
		for (int i = 0; i < 13; i++)
		{
			this.slotStates[i] = -1;
		}
    }

    /**
     * Starts a new deal: every seat is set to 13 cards, the pile and lastPlayed are cleared, and
     * the given hand is laid out. The special-hand check reads firstTurn before this method may
     * clear it.
     */
    public final void startGame(int firstPlayer, byte turnTime, Vector hand)
    {
        GameCanvas.closeMenu();
		// Clearing currentPlayer first makes updateSelection see a turn change rather than the
		// same player keeping the turn.
		this.currentPlayer = -1;
		resetTable();
		this.cardCounts[0] = (this.cardCounts[1] = this.cardCounts[2] = this.cardCounts[3] = 13);
		this.lastPlayed = null;
		this.playedCards.removeAllElements();
		this.handCards = hand;
		// the new hand's own lowest card, and no card raised
		this.lowestCard = 99;
		resetSlotStates();
		layoutEntries();
		if (RmsUtil.isSpecialHand(hand, this.firstTurn))
		{
			GameManager.getInstance().sendSpecialHand(TableScreen.roomId, TableScreen.tableId);
		}
		updateSelection(firstPlayer);
		if ((firstPlayer != SkyGardenMidlet.player.playerId) && (this.firstTurn))
		{
			this.firstTurn = false;
		}
		// The server's turn time becomes both the current countdown and the value each later turn
		// restarts from.
		this.countdown = (this.turnTime = turnTime);
		this.selectedIndex = 0;
    }

    /**
     * Places every real card (value not -1) in one row centred on the screen, cardSpacing apart,
     * three quarters of a card height above the soft-key bar. It sets only targetX and targetY,
     * not the drawn position. It can only lower lowestCard, which is why startGame resets it to 99
     * first.
     */
    private void layoutEntries()
    {
        // For example, with 13 cards, spacing 18 and centerX 120, the row starts at 120 - 117 = 3.
        int x = GameCanvas.centerX - this.handCards.size() * this.cardSpacing / 2;
		int h = GameCanvas.screenHeight - GameCanvas.softKeyHeight - SpriteAssets.instance.cardImage.getHeight() * 3 / 4;
		int i = 0;
		int size = this.handCards.size();
		while (i < size)
		{
			Card card;
			if ((card = (Card)this.handCards.elementAt(i)).value != -1)
			{
				card.targetY = h;
				card.targetX = x;
				x += this.cardSpacing;
				if (this.lowestCard > card.value)
				{
					this.lowestCard = card.value;
				}
			}
			i++;
		}
    }

    /**
     * Gives the turn to player i. Only the local player's turn gets the play and pass buttons. The
     * countdown restarts, and the timer bubble moves beside that player's seat when the player has
     * one.
     */
    private void updateSelection(int i)
    {
        // the round starts over when the turn comes back to the same local player
        if((currentPlayer != SkyGardenMidlet.player.playerId || i != currentPlayer))
            mustBeat = true;
        else
            mustBeat = false;
        currentPlayer = i;
        if(currentPlayer != SkyGardenMidlet.player.playerId)
        {
            leftCommand = null;
            rightCommand = null;
        } else
        {
            leftCommand = playButton;
            rightCommand = skipButton;
        }
        countdown = turnTime;
        if((i = seatOf(currentPlayer)) != -1)
        {
            // A side-3 seat gets the bubble 20 pixels to its left; every other side gets it 40
            // pixels to its right.
            if(seats[i].side == 3)
            {
                timerX = seats[i].x - 20;
                timerY = seats[i].y;
            } else
            {
                timerX = seats[i].x + 40;
                timerY = seats[i].y;
            }
        }
    }

    /**
     * Lays a player's cards on the table as a final play. Passing -1 as the next player gives the
     * turn to no seat, and the seat's count becomes the number of cards shown. The timer bubble
     * moves off screen while the continue button waits.
     */
    public final void revealHand(int playerId, byte cards[], String message)
    {
        if(!started)
            started = true;
        playCards(playerId, cards, -1, (byte)cards.length);
        leftCommand = continueButton;
        timerX = -100;
        timerY = -100;
        GameCanvas.showMessage(message);
    }

    /**
     * Adds the winnings to the seat's first money value and floats a "tới" label over the seat
     * with the place plus one, so place 0 shows as 1.
     */
    public final void playerFinished(int i, byte place, int winnings)
    {
        if(!started)
            started = true;
        i = seatOf(i);
        players[i].money[0] = players[i].money[0] + winnings;
        (new FloatingText()).show((new StringBuilder()).append("tới ").append(place + 1).toString(), seats[i].x, seats[i].y, 0xffff00, 0);
    }

    public final void showContinueButton()
    {
        leftCommand = continueButton;
        timerX = -100;
        timerY = -100;
    }

    /**
     * Records a pass by player i and gives the turn to next. A true flag clears the pile and
     * lastPlayed, which starts a fresh round. A pass by the local player also clears firstTurn.
     */
    public final void playerPassed(int i, int next, boolean flag)
    {
        if(!started)
            started = true;
        if(i == SkyGardenMidlet.player.playerId)
            firstTurn = false;
        if(flag)
        {
            playedCards.removeAllElements();
            lastPlayed = null;
        }
        Friend friend;
        if((friend = findPlayer(i)) != null)
            friend.say("bỏ lượt");
        updateSelection(next);
    }

    /**
     * Moves the played values from seat i to the middle of the table and gives the turn to j. Each
     * new Card starts at the seat and targets a row in the play area, shifted by up to 5 pixels
     * each way. For the local player, each value removes the first matching hand card and the hand
     * is re-laid; for any other player, the values become lastPlayed.
     */
    public final void playCards(int i, byte cards[], int j, byte cardsLeft)
    {
        if(!this.started)
            this.started = true;
        updateSelection(j);
        int seat = seatOf(i);
        this.cardCounts[seat] = cardsLeft;
        int k = cards.length * cardWidth;
        // For example, with centerX 120, cardWidth 30 and 3 cards: 120 - (90 + 30) / 2 = 60 plus
        // the shift, so the cards land at 60, 90 and 120.
        k = GameCanvas.centerX - (k + cardWidth) / 2 + RmsUtil.randomRange(-5, 5);
        int l = this.cardWidth;
        // Nine or more cards switch to the narrower hand spacing, so the row stays near screen
        // width.
        if(cards.length >= 9)
        {
            k = GameCanvas.centerX - cards.length * cardSpacing / 2;
            l = this.cardSpacing;
        }
        int top = (GameCanvas.screenHeight - GameCanvas.softKeyHeight) / 2 - 10 + RmsUtil.randomRange(-5, 5);
        for(int index = 0; index < cards.length; index++)
        {
            Card card;
            (card = new Card(cards[index])).x = seats[seat].x;
            card.y = seats[seat].y;
            card.targetX = k + index * l;
            card.targetY = top;
            if(i == SkyGardenMidlet.player.playerId)
            {
                for(int handIndex = 0; handIndex < handCards.size(); handIndex++)
                {
                    Card handCard;
                    if((handCard = (Card)handCards.elementAt(handIndex)).value != cards[index])
                        continue;
                    handCards.removeElement(handCard);
                    // The break stops after one removal, so each played value takes out only one
                    // hand card even when the hand holds duplicates.
                    break;
                }

            }
            playedCards.addElement(card);
        }

        if(i == SkyGardenMidlet.player.playerId)
        {
            layoutEntries();
            // Removing cards shifts the hand indexes, so the raised marks and the selection are
            // reset rather than kept. An empty hand leaves nothing selected.
            resetSlotStates();
            selectedIndex = 0;
            if(handCards.size() == 0)
                selectedIndex = -1;
        } else
        {
            lastPlayed = cards;
        }
    }

    public static void release()
    {
        if(instance != null)
        {
            instance.players = null;
            instance.seats = null;
            instance.slotStates = null;
            instance.playedCards = null;
            instance.handCards = null;
        }
        instance = null;
    }

    /**
     * Draws each occupied seat: the avatar box with name, money and owner or ready badge, plus the
     * card-count badge for other players. Once the game has started, it then draws the countdown
     * bubble, the hand, the selection arrow and the pile, each over the ones before.
     */
    protected final void paintTable(Graphics g)
    {
        int k = players.length;
        for(int i = 0; i < k; i++)
        {
            Friend friend;
            if((friend = players[i]) == null || friend.playerId == -1)
                continue;
            int l = seats[i].x;
            int j = seats[i].y;
            int side = seats[i].side;
            if(friend.avatar != null)
            {
                g.setColor(16777215);
                g.fillRect(l, j, friend.avatar.bounds.width + 12, friend.avatar.bounds.height + 4);
                g.setColor(7846894);
                g.fillRect(l, j + friend.avatar.bounds.height + 4, friend.avatar.bounds.width + 12, 20);
                g.setColor(2254472);
                g.drawRect(l, j, friend.avatar.bounds.width + 12, friend.avatar.bounds.height + 24);
                g.drawLine(l, j + friend.avatar.bounds.height + 4, l + friend.avatar.bounds.width + 12, j + friend.avatar.bounds.height + 4);
                friend.avatar.draw(g, l + 6, j + 2);
                int centerX = l + friend.avatar.bounds.width / 2 + 6;
                TextRenderer.drawString(g, friend.name, centerX, j + friend.avatar.bounds.height + 2, 10241037, 1);
                TextRenderer.drawText(g, String.valueOf(friend.money[0]), centerX, j + friend.avatar.bounds.height + 16, 1);
                if(friend.isOwner)
                    SpriteAssets.instance.badgeSprite.drawFrame(0, l + 10, j - 15, 0, g);
                else if(friend.isReady)
                    SpriteAssets.instance.badgeSprite.drawFrame(1, l + 10, j - 15, 0, g);
            }
            friend.drawSeat(g, l, j, side, 50);
            // remaining card count of the other players
            if(friend.playerId != SkyGardenMidlet.player.playerId && started && cardCounts[i] > 0)
            {
                g.drawImage(SpriteAssets.instance.dewImage, countX[seats[i].side], countY[seats[i].side], 0);
                TextRenderer.drawString(g, (new StringBuilder()).append(cardCounts[i]).toString(), countX[seats[i].side] + 2, countY[seats[i].side] + 2, 10241037, 4);
            }
        }

        if(started)
        {
            // A countdown at or below zero is shown as 0.
            if(countdown > 0)
                Painter.drawBubble(g, timerX, timerY, (new StringBuilder()).append(countdown).toString());
            else
                Painter.drawBubble(g, timerX, timerY, "0");
            Card card;
            for(int i = 0; i < handCards.size(); i++)
                if((card = (Card)handCards.elementAt(i)).value != -1)
                    card.paint(g);

            if(selectedIndex != -1)
            {
                card = (Card)handCards.elementAt(selectedIndex);
                SpriteAssets.instance.flowerSprite.drawFrame(0, card.x, card.y - 25 - arrowOffset, 0, g);
                // The arrow bobs during the local turn: every third frame arrowOffset flips
                // between 5 and 0 (5 - 5 = 0, 5 - 0 = 5). At any other time it rests at 0.
                if(++arrowTick > 2 && currentPlayer == SkyGardenMidlet.player.playerId)
                {
                    arrowOffset = 5 - arrowOffset;
                    arrowTick = 0;
                } else
                if(currentPlayer != SkyGardenMidlet.player.playerId)
                {
                    arrowOffset = 0;
                }
            }
            for(int i = 0; i < playedCards.size(); i++)
            {
                Card playedCard;
                if((playedCard = (Card)playedCards.elementAt(i)).value != -1)
                    playedCard.paint(g);
            }

        }
    }

    public final void playerSay(int i, String s)
    {
        Friend friend;
        if((friend = findPlayer(i)) != null && friend.playerId != -1)
            friend.say(s);
    }

    /**
     * Before the game starts, only the base table input runs. After that, a tap picks a card, keys
     * 8 and 2 lower or raise the selected card, and keys 4 and 6 move the selection. The right
     * soft key is chosen from the raised state before the base handler runs.
     */
    public final void handleInput()
    {
        if(!started)
        {
            super.handleInput();
            return;
        }
        if(GameCanvas.pointerDown)
        {
            int i = -1;
            // Scans from the last card down because later cards are painted over earlier ones, so
            // the topmost card under the pointer wins. Only the upper three quarters of each image
            // count as a hit.
            for(int j = handCards.size() - 1; j >= 0; j--)
            {
                Card card;
                if((card = (Card)handCards.elementAt(j)).value == -1)
                    continue;
                int k = SpriteAssets.instance.cardImage.getWidth();
                int l = SpriteAssets.instance.cardImage.getHeight() * 3 / 4;
                if(!GameCanvas.hitTest(card.x, card.y, k, l))
                    continue;
                i = j;
                break;
            }

            // tapping the selected card again raises or lowers it
            if(i != -1)
                if(i != selectedIndex)
                {
                    selectedIndex = i;
                } else
                {
                    if(slotStates[selectedIndex] == -1)
                        GameCanvas.keys[2] = true;
                    else
                        GameCanvas.keys[8] = true;
                }
        }
        if(GameCanvas.keys[8])
        {
            GameCanvas.keys[8] = false;
            // The rest row is three quarters of a card height above the soft keys. Raising uses a
            // full card height, which puts the card a quarter card higher.
            int i = GameCanvas.screenHeight - GameCanvas.softKeyHeight - SpriteAssets.instance.cardImage.getHeight() * 3 / 4;
            Card card;
            // The check uses the drawn y, so a card already in the rest row is left unchanged.
            if(selectedIndex != -1 && (card = (Card)handCards.elementAt(selectedIndex)).y != i)
            {
                card.targetY = i;
                slotStates[selectedIndex] = -1;
            }
        }
        if(GameCanvas.keys[2])
        {
            GameCanvas.keys[2] = false;
            int i = GameCanvas.screenHeight - GameCanvas.softKeyHeight - SpriteAssets.instance.cardImage.getHeight();
            Card card;
            if(selectedIndex != -1 && (card = (Card)handCards.elementAt(selectedIndex)).y != i)
            {
                card.targetY = i;
                slotStates[selectedIndex] = card.value;
            }
        }
        // Steps left with wrap-around and skips cards with value -1. A full lap back to the
        // starting card clears the selection. For example, with one card selected, i goes 0 to -1,
        // wraps to 0, lands on itself, and selectedIndex becomes -1.
        if(GameCanvas.keys[4])
        {
            GameCanvas.keys[4] = false;
            int i = selectedIndex;
            int j = selectedIndex;
            for(int k = 0; k < handCards.size(); k++)
            {
                i--;
                if(i < 0)
                    i = handCards.size() - 1;
                Card card;
                if((card = (Card)handCards.elementAt(i)).value != -1)
                {
                    selectedIndex = i;
                    break;
                }
            }

            if(j == selectedIndex)
                selectedIndex = -1;
        }
        if(GameCanvas.keys[6])
        {
            GameCanvas.keys[6] = false;
            int i = selectedIndex;
            int j = selectedIndex;
            for(int k = 0; k < handCards.size(); k++)
            {
                i++;
                if(i == handCards.size())
                    i = 0;
                Card card;
                if((card = (Card)handCards.elementAt(i)).value != -1)
                {
                    selectedIndex = i;
                    break;
                }
            }

            if(j == selectedIndex)
                selectedIndex = -1;
        }
        // Any raised card makes the right soft key the deselect button. With none raised, it is
        // pass during the local turn and empty otherwise.
        boolean flag = false;
        for(int i = 0; i < handCards.size(); i++)
        {
            if(slotStates[i] == -1)
                continue;
            rightCommand = deselectButton;
            flag = true;
            break;
        }

        if(!flag)
            if(currentPlayer == SkyGardenMidlet.player.playerId)
                rightCommand = skipButton;
            else
                rightCommand = null;
        super.handleInput();
    }

    /**
     * Advances the shared animator and, once the game has started, every real hand and pile card,
     * then runs the base table update.
     */
    public final void update()
    {
        Animator.getInstance().tick();
        if(started)
        {
            int size = handCards.size();
            for(int i = 0; i < size; i++)
            {
                Card card;
                if((card = (Card)handCards.elementAt(i)).value != -1)
                    card.update();
            }

            int playedCount = playedCards.size();
            for(int i = 0; i < playedCount; i++)
            {
                Card card;
                if((card = (Card)playedCards.elementAt(i)).value != -1)
                    card.update();
            }

        }
        super.update();
    }

    protected final void onLeave()
    {
		GameManager.getInstance().leaveTable(TableScreen.roomId, TableScreen.tableId);
    }

    /**
     * Package-level accessor that lets actions built on this screen, such as DeselectAllAction,
     * read the hand.
     */
    static Vector getHand(BattleScreen screen)
    {
        return screen.handCards;
    }

    static boolean isMustBeat(BattleScreen screen)
    {
        return screen.mustBeat;
    }

    private static BattleScreen instance;
    /**
     * Cleared when the local player passes or when another player opens the deal; startGame passes
     * it to the special-hand check.
     */
    public boolean firstTurn;
    /**
     * True unless the turn came back to the local player who already held it.
     */
    private boolean mustBeat;
    /**
     * Values of the last play by a player other than the local one; null after a round reset.
     */
    public byte lastPlayed[];
    private Vector playedCards;
    private Vector handCards;
    /**
     * Remaining cards per seat index, shown as badges for the other players.
     */
    private byte cardCounts[];
    /**
     * Badge positions indexed by seat side, not by seat index.
     */
    private int countX[];
    private int countY[];
    /**
     * Holds -1 when no hand card is selected.
     */
    public int selectedIndex;
    public byte slotStates[];
    private Button playButton;
    Button skipButton;
    private Button continueButton;
    private int cardWidth;
    private int minSpacing;
    private int cardSpacing;
    private int timerX;
    private int timerY;
    private int turnTime;
    private int maxCards;
    private Button deselectButton;
    /**
     * Smallest card value laid out since the last startGame; 99 before any card.
     */
    public int lowestCard;
    /**
     * Vertical bob of the selection arrow, either 0 or 5.
     */
    private int arrowOffset;
    private int arrowTick;
}
