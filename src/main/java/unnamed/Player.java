package unnamed;

/**
 * The player of this phone: his money, experience, his food and special items, and how long he
 * has idled (TickTask counts idleTicks seconds, then idleMinutes). A level takes level * 100
 * experience.
 */
public class Player extends Friend {
    private static Player instance;
    public static boolean married;
    /** The spouse the server names, shown in the love garden. */
    public static Friend partner;
    public static int idleTicks;

    public int idleMinutes;
    public boolean premium;
    /** The profile was received from the server. */
    public boolean infoLoaded;
    /** Counts of the food and special items the game menu lets him use, by index. */
    public int[] itemCounts = new int[4];

    public static Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }

    public Player() {
        this.level = 1;
        // Level 1 needs 100 experience.
        this.maxExp = expForLevel(1);
        // Wears the avatar already set in avatarId.
        wearAvatar(this.avatarId);
    }

    static int expForLevel(int level) {
        return level * 100;
    }

    public void addMoney(int amount, int currency) {
        this.money[currency] += amount;
    }

    public void pay(int amount, int currency) {
        this.money[currency] -= amount;
    }

    /** Adds experience; returns true when it took the player up one or more levels. */
    public boolean addExp(int gained) {
        boolean up = false;
        this.exp += gained;
        // The loop can pass several levels in one gain. At level 1 with 50 exp, gaining 300 gives
        // 350, then 250 at level 2, then 50 at level 3 with 300 needed.
        while (this.exp >= this.maxExp) {
            this.exp -= this.maxExp;
            this.level++;
            this.maxExp = expForLevel(this.level);
            up = true;
        }
        return up;
    }

    /** Uses `used` of the item at index (a food or a special the game menu offers). */
    public void updateItem(int index, int used) {
        // used is subtracted from the count at index, 0 to 3.
        this.itemCounts[index] -= used;
    }
}
