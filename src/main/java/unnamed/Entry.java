package unnamed;

/**
 * A row of a list screen: what it is called and how many of it there are.
 */
public abstract class Entry {
    /**
     * Defaults to empty rather than null; count starts at 0.
     */
    public String name = "";
    public int count;
}
