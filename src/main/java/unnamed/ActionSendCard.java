/*
 * Action for the CardInfo selected in GameScreens. A message containing "card" in any letter case
 * opens a two-field input dialog. Any other message first runs the held button's action and then
 * goes out by SMS to the card's address.
 */
package unnamed;

import main.GameCanvas;
import main.SkyGardenMidlet;

final class ActionSendCard implements Action
{

    ActionSendCard(HighlightTaskScreen highlighttaskscreen, Button menuitem)
    {
        cardHandler = menuitem;
    }


    public final void perform()
    {
        CardInfo card = (CardInfo)GameScreens.getInstance().getSelected();
        if(card == null)
            return;
        // Lower-casing lets the test match "Card" or "CARD" as well.
        String s = card.message.toLowerCase();
        if(s.indexOf("card") >= 0)
        {
            TextField fieldList[] = new TextField[2];
            String labels[] = {
                "M\u00e3 s\u1ed1 th\u1ebb:", "S\u1ed1 seri:"
            };
            for(int i = 0; i < 2; i++)
                fieldList[i] = new TextField();

            // labels[i] pairs with fieldList[i], and the two fields get different modes, 1 and 0.
            fieldList[0].setMode(1);
            fieldList[1].setMode(0);
            Button sendItem = new Button("G\u1eedi", new ActionConfirmSend(this, fieldList, card));
            Button closeItem = new Button("\u0110\u00f3ng", new ActionCloseCardForm(this));
            DialogManager.getInstance().showInput(fieldList, labels, sendItem, closeItem, card.title);
            DialogManager.getInstance().open();
        } else
        {
            cardHandler.action.perform();
            SkyGardenMidlet.sendSms(card.address, card.message, new ActionSendSuccess(this), new ActionSendFailure(this));
        }
    }

    private final Button cardHandler;

}
