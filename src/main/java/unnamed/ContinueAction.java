package unnamed;

/**
 * Ends the shown hand: the table waits and the server is told the player is ready for the next
 * deal.
 */
final class ContinueAction
    implements Action
{

    ContinueAction(BattleScreen2 battlescreen2)
    {
        screen = battlescreen2;
    }

    public final void perform()
    {
        screen.leftCommand = null;
        screen.started = false;
        GameManager.getInstance().sendReady(TableScreen.roomId, TableScreen.tableId);
    }

    private BattleScreen2 screen;
}
