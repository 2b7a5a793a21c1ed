package unnamed;

/**
 * The login: the id the server gave the player and his garden's status (1 = under attack, when
 * the own garden and the guard garden are closed to him).
 */
public final class Session {
    /**
     * Created eagerly; every caller shares this one login.
     */
    private static final Session instance = new Session();

    public int userId;
    public int status;

    public static Session getInstance() {
        return instance;
    }
}
