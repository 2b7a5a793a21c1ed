package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in game server for tests and local play, not the real server: everything it remembers,
 * in memory only. Players by name with their money, experience and stocks; their gardens (pots and
 * flowers that grow with the server clock, decorations, birds, floors); friends, messages, diary,
 * quests; egg floors and guard gardens. A few computer players live here from the start so that
 * friends, visits, ranks and marriage have someone to meet.
 */
final class World {
    static final int COLUMNS = 6;
    static final int FLOOR_PRICE = 500;

    /** The server clock in milliseconds; tests move it forward with GameServer.advance. */
    private long offset;
    private int nextId = 1;
    final Map<String, Player> byName = new LinkedHashMap<String, Player>();
    final Map<Integer, Player> byId = new LinkedHashMap<Integer, Player>();

    World() {
        Player lan = create("Lan", true);
        lan.gain(1450);
        lan.money = 12000;
        Player minh = create("Minh", true);
        minh.gain(620);
        minh.money = 30000;
        Player tuan = create("Tuấn", true);
        tuan.gain(90);
        tuan.money = 4000;
        tuan.garden.unlocked = 3;
        tuan.garden.rows = 4;
        tuan.garden.resize();
        befriend(lan, minh);
    }

    long now() {
        return System.currentTimeMillis() + offset;
    }

    void advance(long seconds) {
        offset += seconds * 1000L;
    }


    Player create(String name, boolean npc) {
        Player p = new Player(nextId++, name, npc);
        p.garden = new Garden(p.id, 0);
        p.money = 5000;
        p.dina = 20;
        p.add(Catalogue.POT, 1, 3);
        p.add(Catalogue.FLOWER, 1, 5);
        p.add(Catalogue.FLOWER, 2, 3);
        p.add(Catalogue.FERTILIZER, 1, 2);
        p.add(Catalogue.WORM, 1, 3);
        p.add(Catalogue.TOY, 1, 1);
        p.add(Catalogue.GIFT, 1, 1);
        p.add(Catalogue.AVATAR, 1, 1);
        p.avatar = 1;
        // A starting pot with a rose already growing in the first slot.
        Slot s = p.garden.slots.get(0);
        s.pot = 1;
        s.plant(1, now());
        p.garden.birds.add(new Bird(1, 1, now()));
        p.eggs.add(new Egg(1, now()));
        // an egg with a page on the portal, which its "Xem trang" opens
        p.eggs.add(new Egg(2, now()));
        byName.put(name.toLowerCase(), p);
        byId.put(p.id, p);
        if (!npc) {
            for (Player o : byId.values()) {
                if (o.npc && o.name.equals("Lan")) {
                    befriend(p, o);
                }
            }
            p.diary.add("Chào mừng " + name + " đến Vườn Trên Mây");
        }
        return p;
    }

    Player login(String name) {
        Player p = byName.get(name.toLowerCase());
        if (p == null) {
            p = create(name, false);
        }
        // a computer player whose name someone logs in with is played by that person from now on
        p.npc = false;
        return p;
    }

    void befriend(Player a, Player b) {
        a.friends.add(b.id);
        b.friends.add(a.id);
    }

    /** The garden a request means: the love garden, or the own garden of the given owner (else the player's). */
    Garden garden(Player p, boolean own, int ownerId) {
        Player o = byId.get(ownerId);
        Garden g = !own && p.loveGarden != null ? p.loveGarden : o == null ? p.garden : o.garden;
        g.update(now());
        return g;
    }

    List<Player> search(String text) {
        List<Player> r = new ArrayList<Player>();
        for (Player p : byId.values()) {
            if (p.name.toLowerCase().indexOf(text.toLowerCase()) >= 0) {
                r.add(p);
            }
        }
        return r;
    }

    /** One player of the game. */
    static final class Player {
        final int id;
        final String name;
        boolean npc;
        String password = "123456";
        int money;
        int dina;
        int exp;
        int level = 1;
        int avatar;
        int partner = -1;
        boolean online;
        Garden garden;
        Garden loveGarden;
        /** Stocks by kind and id: own ones and the love garden's (temporary) ones. */
        final Map<Long, Integer> stock = new LinkedHashMap<Long, Integer>();
        final Map<Long, Integer> temp = new LinkedHashMap<Long, Integer>();
        final Set<Integer> friends = new LinkedHashSet<Integer>();
        final Set<Integer> asked = new LinkedHashSet<Integer>();
        /** Messages: sender id, sender name, text, title; the first `delivered` were sent. */
        final List<String[]> inbox = new ArrayList<String[]>();
        int delivered;
        final List<String> diary = new ArrayList<String>();
        final Set<Integer> acceptedQuests = new LinkedHashSet<Integer>();
        final Set<Integer> doneQuests = new LinkedHashSet<Integer>();
        int harvests;
        int enhanceTrees;
        final int[] guardPots = {-1, -1, -1, -1, -1, -1};
        final List<Egg> eggs = new ArrayList<Egg>();
        int eggRows = 2;

        Player(int id, String name, boolean npc) {
            this.id = id;
            this.name = name;
            this.npc = npc;
        }

        static long key(int kind, int id) {
            return ((long) kind << 32) | (id & 0xffffffffL);
        }

        Map<Long, Integer> stocks(boolean own) {
            return own ? stock : temp;
        }

        int count(boolean own, int kind, int id) {
            Integer n = stocks(own).get(key(kind, id));
            return n == null ? 0 : n;
        }

        void add(int kind, int id, int n) {
            add(true, kind, id, n);
        }

        void add(boolean own, int kind, int id, int n) {
            long k = key(kind, id);
            int c = count(own, kind, id) + n;
            if (c <= 0) {
                stocks(own).remove(k);
            } else {
                stocks(own).put(k, c);
            }
        }

        /** Takes n of an item if there are that many. */
        boolean take(boolean own, int kind, int id, int n) {
            if (count(own, kind, id) < n) {
                return false;
            }
            add(own, kind, id, -n);
            return true;
        }

        /** Pays in currency 0 (gold) or 1 (dina) if there is enough. */
        boolean pay(int amount, int currency) {
            if (currency == 0) {
                if (money < amount) {
                    return false;
                }
                money -= amount;
            } else {
                if (dina < amount) {
                    return false;
                }
                dina -= amount;
            }
            return true;
        }

        /** Adds experience, counted inside the level (level x 100 to go up) as the client does. */
        boolean gain(int e) {
            boolean up = false;
            exp += e;
            while (exp >= level * 100) {
                exp -= level * 100;
                level++;
                up = true;
            }
            return up;
        }

        /** Experience in all, for the ranks. */
        int totalExp() {
            return 50 * level * (level - 1) + exp;
        }
    }

    /** A garden: rows of six pot slots with a decoration plot under each, and its birds. */
    static final class Garden {
        final int owner;
        final int type;
        int rows = 3;
        /** Rows the owner has opened; the rows above are clouds still to buy. */
        int unlocked = 2;
        final List<Slot> slots = new ArrayList<Slot>();
        final List<Integer> plots = new ArrayList<Integer>();
        final List<Bird> birds = new ArrayList<Bird>();

        Garden(int owner, int type) {
            this.owner = owner;
            this.type = type;
            resize();
        }

        /** Six pot slots a row, and a strip of six decorations between each two rows. */
        void resize() {
            while (slots.size() < rows * COLUMNS) {
                slots.add(new Slot());
            }
            while (plots.size() < (rows - 1) * COLUMNS) {
                plots.add(-1);
            }
        }

        boolean valid(int slot) {
            return slot >= 0 && slot < slots.size();
        }

        boolean validPlot(int plot) {
            return plot >= 0 && plot < plots.size();
        }

        /** Lets every plant live up to now. */
        void update(long now) {
            for (Slot s : slots) {
                s.update(now);
            }
        }
    }

    /**
     * One pot place: the pot, the flower in it and its growth, lived second by second the way the
     * client's Plant ticks: a growing plant (-52) grows one second per second (two when
     * fertilized) and gets thirsty every waterInterval seconds, when it stops growing until
     * watered; at its growTime it flowers (-50, ready to harvest); a harvest starts new flowers
     * (-51, which drop coins and catch pests while they grow) until the flower's harvestCount is
     * reached and it withers (-49).
     */
    static final class Slot {
        static final int LAST_STAGE = 3;
        static final int MAX_COINS = 5;
        int pot = -1;
        int flower = -1;
        int status;
        int stage;
        int growth;
        int dry;
        boolean thirsty;
        int harvests;
        boolean fertilized;
        boolean pest;
        boolean pestCaught;
        int coins;
        long updated;

        void plant(int flowerId, long now) {
            flower = flowerId;
            status = -52;
            stage = Catalogue.get(Catalogue.FLOWER, flowerId, "seedType");
            growth = 0;
            dry = 0;
            thirsty = false;
            harvests = 0;
            fertilized = false;
            pest = false;
            pestCaught = false;
            coins = 0;
            updated = now;
        }

        void clear() {
            flower = -1;
            status = 0;
            fertilized = false;
            pest = false;
            coins = 0;
        }

        int growTime() {
            return Math.max(1, Catalogue.get(Catalogue.FLOWER, flower, "growTime"));
        }

        /** Lives the seconds since the last look. */
        void update(long now) {
            long secs = (now - updated) / 1000L;
            updated += secs * 1000L;
            if (flower < 0) {
                return;
            }
            for (; secs > 0 && (status == -52 || status == -51) && !thirsty; secs--) {
                step();
            }
        }

        private void step() {
            int max = growTime();
            growth += fertilized ? 2 : 1;
            if (status == -52) {
                stage = Math.max(stage, Math.min(LAST_STAGE, growth * (LAST_STAGE + 1) / max));
            } else {
                // new flowers: a coin drops each third of the way, pests come at half way
                coins = Math.min(MAX_COINS, Math.max(coins, Math.min(3, growth * 3 / max)));
                if (growth * 2 >= max && !pestCaught) {
                    pest = true;
                }
            }
            if (growth >= max) {
                growth = max;
                stage = LAST_STAGE;
                status = -50;
                return;
            }
            dry++;
            int interval = Catalogue.get(Catalogue.FLOWER, flower, "waterInterval");
            if (interval > 0 && dry >= interval) {
                dry = 0;
                thirsty = true;
            }
        }

        void water() {
            thirsty = false;
        }

        /** The flowers were picked: new ones grow, or it withers after its last harvest. */
        void harvest() {
            harvests++;
            thirsty = false;
            growth = 0;
            pestCaught = false;
            status = harvests >= Catalogue.get(Catalogue.FLOWER, flower, "harvestCount") ? -49 : -51;
        }
    }

    /** A bird of a garden, fed with a worm when hungry. */
    static final class Bird {
        final int id;
        final int food;
        long fedAt;

        Bird(int id, int food, long fedAt) {
            this.id = id;
            this.food = food;
            this.fedAt = fedAt;
        }

        boolean hungry(long now) {
            return now - fedAt > 120000L;
        }
    }

    /** An egg on an egg floor, hatching with the server clock. */
    static final class Egg {
        final int id;
        final long laid;

        Egg(int id, long laid) {
            this.id = id;
            this.laid = laid;
        }
    }
}
