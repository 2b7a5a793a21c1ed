package unnamed;

/**
 * Closes the enhance panel.
 */
final class CloseAction
    implements Action
{

    CloseAction(EnhancePanel enhancepanel)
    {
        panel = enhancepanel;
    }

    public final void perform()
    {
        panel.close();
    }

    private EnhancePanel panel;
}
