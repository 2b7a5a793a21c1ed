package unnamed;

import main.GameCanvas;

/**
 * Friend requests: send asks the server to make a player the player's friend; the server's
 * answer (handleFriendAnswer, or a notice) says how it went.
 */
public final class FriendRequest {
    private static FriendRequest instance;

    private FriendRequest() {
    }

    public static FriendRequest getInstance() {
        if (instance == null) {
            instance = new FriendRequest();
        }
        return instance;
    }

    /**
     * The wait notice goes up first; without a connection, the send then shows the not-connected
     * message instead.
     */
    public final void send(Friend f) {
        GameCanvas.showInfo("Xin chờ");
        GameManager.getInstance().sendFriendRequest(f.id);
    }
}
