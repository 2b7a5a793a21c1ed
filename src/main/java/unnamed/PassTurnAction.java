package unnamed;

/**
 * Passes the turn: the server tells every seat, and the turn moves on.
 */
final class PassTurnAction
    implements Action
{

    PassTurnAction(BattleScreen battleScreen)
    {
        screen = battleScreen;
    }

    /**
     * Sent with the room and table ids TableScreen holds now.
     */
    public final void perform()
    {
        // The keys stay until the server's answer moves the turn on, so a refused pass keeps them.
        GameManager.getInstance().sendPass(TableScreen.roomId, TableScreen.tableId);
    }

    private BattleScreen screen;
}
