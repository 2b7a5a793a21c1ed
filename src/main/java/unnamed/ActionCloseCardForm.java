/*
 * Close button action for the card dialog, which calls close on the DialogManager singleton.
 */
package unnamed;

final class ActionCloseCardForm implements Action
{

    ActionCloseCardForm(ActionSendCard actionsendcard)
    {
    }

    public final void perform()
    {
        DialogManager.getInstance().close();
    }
}
