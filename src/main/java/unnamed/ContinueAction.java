package unnamed;

/**
 * Ends the shown hand: the table waits and the server is told the player is ready for the next
 * deal.
 */
final class ContinueAction
    implements Action
{

    ContinueAction(BattleScreen battleScreen)
    {
        screen = battleScreen;
    }

    public final void perform()
    {
        // Clearing the left command takes the continue key off the screen, so one hand sends ready
        // once.
        screen.leftCommand = null;
        screen.started = false;
        GameManager.getInstance().sendReady(TableScreen.roomId, TableScreen.tableId);
    }

    private BattleScreen screen;
}
