package unnamed;

/**
 * Which part of the game the player is in: 0 the own garden, 1 the card table, 3 the love
 * garden; and the entry selected in the lists, -1 for none.
 */
public final class GameState {
    public static int mode;
    /**
     * -1 means no entry is chosen; lists start with nothing selected.
     */
    public static int selectedIndex = -1;

    private GameState() {
    }
}
