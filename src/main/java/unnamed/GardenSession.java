package unnamed;

/**
 * The love garden being played: whether this player may change it (else his moves leave the
 * store alone and his harvests only add to totalGain), and the money harvested there.
 */
public final class GardenSession {
    private static final GardenSession instance = new GardenSession();

    /**
     * Starts true, so the garden can be changed unless this is cleared.
     */
    public boolean canEdit = true;
    public int totalGain;

    public static GardenSession getInstance() {
        return instance;
    }
}
