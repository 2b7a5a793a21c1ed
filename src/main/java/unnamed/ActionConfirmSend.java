/*
 * Send button action for the card dialog that ActionSendCard builds; it sends only when both text
 * fields hold text.
 */
package unnamed;

import main.GameCanvas;
import main.SkyGardenMidlet;

final class ActionConfirmSend implements Action
{

    ActionConfirmSend(ActionSendCard actionsendcard, TextField fieldList[], CardInfo card)
    {
        cardFields = fieldList;
        cardInfo = card;
    }


    public final void perform()
    {
        // Field 1 is tested first, so when both are empty only its message shows; each failed test
        // returns before sendCard.
        if(cardFields[1].getText().equals(""))
        {
            GameCanvas.showMessage("B\u1ea1n ph\u1ea3i nh\u1eadp s\u1ed1 seri.");
            return;
        }
        if(cardFields[0].getText().equals(""))
        {
            GameCanvas.showMessage("B\u1ea1n ph\u1ea3i nh\u1eadp m\u00e3 s\u1ed1 th\u1ebb.");
            return;
        } else
        {
            // The argument order matters: field 1's text goes before field 0's.
            GameManager.getInstance().sendCard(SkyGardenMidlet.player.name, cardInfo.address, cardFields[1].getText(), cardFields[0].getText(), SkyGardenMidlet.provider);
            return;
        }
    }

    private final TextField cardFields[];

    private final CardInfo cardInfo;
}
