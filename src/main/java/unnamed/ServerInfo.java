package unnamed;

/**
 * A game server the client can connect to: its name, host and port (from the MIDlet's descriptor
 * or ItemStore's stored server list), and the screen shown once the player's data is current.
 */
public final class ServerInfo {
    /**
     * Label for this server in the list the player picks from.
     */
    public String name;
    public String url;
    /**
     * Port the connection to host url uses.
     */
    public int port;
    /** Screen for GameManager.showScreen after login: 0 is the garden select screen. */
    public int startScreen;
}
