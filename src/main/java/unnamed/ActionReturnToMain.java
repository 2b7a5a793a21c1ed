/*
 * Action that calls activate on the TextField it was given at construction.
 */
package unnamed;

final class ActionReturnToMain implements Action
{

    ActionReturnToMain(TextField textField)
    {
        owner = textField;
    }


    public final void perform()
    {
        owner.activate();
    }

    private TextField owner;

}
