/*
 * Handles the deselect soft key of BattleScreen. It sets the right soft key back to pass during
 * the local turn, or to nothing otherwise. It then moves every raised hand card down to the rest
 * row and clears its slot mark.
 */
package unnamed;

import main.GameCanvas;
import main.SkyGardenMidlet;

final class DeselectAllAction
    implements Action
{

    DeselectAllAction(BattleScreen battleScreen)
    {
        screen = battleScreen;
    }

    public final void perform()
    {
        if(screen.currentPlayer == SkyGardenMidlet.player.playerId)
            screen.rightCommand = screen.skipButton;
        else
            screen.rightCommand = null;
        // lowers every raised card back into the hand row
        for(int i = 0; i < screen.slotStates.length; i++)
        {
            // Clears any pending lower-key press so handleInput does not act on it again.
            GameCanvas.keys[8] = false;
            int j = GameCanvas.screenHeight - GameCanvas.softKeyHeight - SpriteAssets.instance.cardImage.getHeight() * 3 / 4;
            Card card;
            if(i < BattleScreen.getHand(screen).size() && (card = (Card)BattleScreen.getHand(screen).elementAt(i)).y != j)
            {
                card.targetY = j;
                screen.slotStates[i] = -1;
            }
        }

    }

    private BattleScreen screen;
}
