package unnamed;

/**
 * Count of chat messages that came in while the message box was not shown.
 */
public final class ChatState {
    /**
     * One static count shared by every screen.
     */
    public static int unreadMessages;

    /**
     * Holds only static state, so it is never created.
     */
    private ChatState() {
    }
}
