package unnamed;

/**
 * Passes the turn: the server tells every seat, and the turn moves on.
 */
final class PassTurnAction
    implements Action
{

    PassTurnAction(BattleScreen2 battlescreen2)
    {
        screen = battlescreen2;
    }

    public final void perform()
    {
        screen.leftCommand = null;
        screen.rightCommand = null;
        GameManager.getInstance().sendPass(TableScreen.roomId, TableScreen.tableId);
    }

    private BattleScreen2 screen;
}
