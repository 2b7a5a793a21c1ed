package unnamed;

/**
 * "Đóng" of the change-password form: closes it without sending anything.
 */
final class PasswordCloseAction
    implements Action
{

    PasswordCloseAction(GardenScreen gardenScreen)
    {
    }

    public final void perform()
    {
        // Only closes the dialog; the fields are neither read nor sent.
        DialogManager.getInstance().close();
    }
}
