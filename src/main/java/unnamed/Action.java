package unnamed;

/**
 * A command run by a Button, a soft key, a menu entry or a dialog.
 */
public interface Action {
    /**
     * Runs on the caller's thread. For sendSms that is the SMS thread.
     */
    void perform();
}
