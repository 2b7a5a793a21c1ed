package stub;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.Protocol.Msg;
import stub.World.Bird;
import stub.World.Garden;
import stub.World.Player;
import stub.World.Slot;

import unnamed.GameManager;

/**
 * Stand-in game server for tests and local play, not the real server: one connected client. It
 * reads each request, changes the World accordingly and answers with the messages that the
 * client's handlers take, field for field as unnamed.GameManager reads them. All work happens
 * under the World's lock.
 */
final class Connection implements Runnable {
    private final GameServer server;
    private final World world;
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;
    private final Thread thread;
    Player player;
    /** The garden this client is looking at, for the garden's own events. */
    private Garden viewing;
    private CardTable table;
    /** The avatar definition an enhanced plant becomes: a guard for the guard garden. */
    private static final int ENHANCE_TREE = 3;

    /** Daily quests: id, text, what counts ("harvest", "water", "sell"), goal, gold, exp, reward kind, reward id. */
    private static final Object[][] DAILY = {
        {1, "Thu hoạch hoa 1 lần", "harvest", 1, 100, 10, Catalogue.FERTILIZER, 1},
        {2, "Tưới nước 1 lần", "water", 1, 80, 8, Catalogue.WORM, 1},
        {3, "Bán 1 vật phẩm", "sell", 1, 120, 12, Catalogue.FLOWER, 2},
    };

    Connection(GameServer server, Socket socket) throws IOException {
        this.server = server;
        this.world = server.world;
        this.socket = socket;
        this.in = new DataInputStream(socket.getInputStream());
        this.out = new DataOutputStream(socket.getOutputStream());
        this.thread = new Thread(this, "stub-client");
        this.thread.setDaemon(true);
    }

    void start() {
        thread.start();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // closing anyway
        }
    }

    public void run() {
        byte[] cmd = new byte[1];
        try {
            while (true) {
                byte[] body = Protocol.read(in, cmd);
                synchronized (world) {
                    server.log.add((player == null ? "?" : player.name) + ":" + cmd[0]);
                    handle(cmd[0], new DataInputStream(new ByteArrayInputStream(body)));
                }
                if (cmd[0] == GameManager.LOGOUT) {
                    break;
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            synchronized (world) {
                if (player != null) {
                    player.online = false;
                }
            }
            close();
            server.closed(this);
        }
    }

    private void send(Msg m) throws IOException {
        Protocol.write(out, m);
    }

    /** Sends to another player if connected; a broken connection of theirs is closed. */
    private void push(int playerId, Msg m) {
        Connection c = server.connectionOf(playerId);
        if (c == null || c == this) {
            return;
        }
        try {
            c.send(m);
        } catch (IOException e) {
            c.close();
        }
    }

    private void notice(String text) throws IOException {
        send(new Msg(GameManager.S_NOTICE).u(text));
    }

    private void stats() throws IOException {
        send(new Msg(GameManager.S_STATS).i(player.money).i(player.dina).i(player.exp).s(player.level));
    }

    private static void friend(Msg m, Player p, Player viewer) throws IOException {
        m.i(p.id).u(p.name).s(p.level).i(p.exp).i(p.money).i(p.dina).s(p.avatar).z(p.online || p.npc)
                .z(viewer != null && viewer.friends.contains(p.id));
    }

    private void friends(Msg m, List<Player> list) throws IOException {
        m.s(list.size());
        for (Player p : list) {
            friend(m, p, player);
        }
    }

    private void handle(byte cmd, DataInputStream d) throws IOException {
        if (player == null && cmd != GameManager.LOGIN) {
            notice("Bạn chưa đăng nhập");
            return;
        }
        long now = world.now();
        switch (cmd) {
        case GameManager.LOGIN:
            login(d.readUTF());
            break;
        case GameManager.LOGOUT:
            player.online = false;
            break;
        case GameManager.ITEM_TYPES: {
            Msg m = new Msg(GameManager.S_ITEM_TYPES);
            List<Integer> types = new ArrayList<Integer>();
            for (Integer t : Catalogue.types()) {
                types.add(t);
            }
            m.b(types.size());
            for (Integer t : types) {
                m.b(t).u(Catalogue.typeName(t)).i(Catalogue.version(t));
            }
            send(m);
            break;
        }
        case GameManager.ITEM_LIST: {
            int type = d.readByte();
            Msg m = new Msg(GameManager.S_ITEM_LIST).b(type);
            Catalogue.writeList(m, type);
            send(m);
            break;
        }
        case GameManager.BIG_IMAGE: {
            int index = d.readShort();
            byte[] png = Catalogue.bigImage(index);
            send(new Msg(GameManager.S_BIG_IMAGE).s(index).s(Catalogue.bigImages()[index][1]).i(png.length).raw(png));
            break;
        }
        case GameManager.EVENT: {
            int id = d.readByte();
            byte[] text = eventText().getBytes("UTF-8");
            send(new Msg(GameManager.S_EVENT_DATA).b(id).s(text.length).raw(text));
            break;
        }
        case GameManager.INVENTORY:
            inventory(true);
            break;
        case GameManager.OWN_GARDEN:
            d.readInt();
            inventory(true);
            garden(player.garden, player.id);
            break;
        case GameManager.LOVE_GARDEN:
            d.readInt();
            if (player.loveGarden == null) {
                notice("Bạn chưa kết hôn");
                break;
            }
            inventory(false);
            garden(player.loveGarden, player.id);
            break;
        case GameManager.VISIT: {
            Player f = world.byId.get(d.readInt());
            if (f == null) {
                notice("Không tìm thấy người chơi");
                break;
            }
            garden(f.garden, f.id);
            break;
        }
        case GameManager.BUY_FLOOR:
            buyFloor(d.readByte(), d.readInt());
            break;
        case GameManager.PLANT_POT:
            plantPot(d.readBoolean(), d.readShort(), d.readShort());
            break;
        case GameManager.SET_PLANT:
            setPlant(d.readBoolean(), d.readShort(), d.readShort(), now);
            break;
        case GameManager.DECORATE:
            decorate(d.readBoolean(), d.readShort(), d.readShort());
            break;
        case GameManager.DESTROY: {
            int slot = d.readShort();
            // the client has already emptied the plot; the decoration is gone for good
            Garden g = player.loveGarden;
            if (g != null && g.validPlot(slot) && g.plots.get(slot) != -1) {
                g.plots.set(slot, -1);
            } else {
                notice("Không có đồ để hủy");
            }
            break;
        }
        case GameManager.HARVEST: {
            boolean own = d.readBoolean();
            Garden g = world.garden(player, own, d.readInt());
            int slot = d.readShort();
            if (g.owner != player.id && g != player.loveGarden) {
                notice("Chỉ chủ vườn mới thu hoạch được");
                break;
            }
            if (!g.valid(slot) || g.slots.get(slot).status != -50) {
                notice("Chưa có hoa đến thời kỳ thu hoạch");
                break;
            }
            harvest(g, slot, now);
            break;
        }
        case GameManager.HARVEST_ALL: {
            Garden g = world.garden(player, d.readBoolean(), player.id);
            List<Integer> ripe = new ArrayList<Integer>();
            for (int i = 0; i < g.slots.size(); i++) {
                if (g.slots.get(i).status == -50) {
                    ripe.add(i);
                }
            }
            if (ripe.isEmpty()) {
                notice("Chưa có hoa đến thời kỳ thu hoạch");
                break;
            }
            if (!player.pay(1, 1)) {
                notice("Bạn không đủ Dina");
                break;
            }
            stats();
            for (int i : ripe) {
                harvest(g, i, now);
            }
            break;
        }
        case GameManager.WATER: {
            boolean own = d.readBoolean();
            Garden g = world.garden(player, own, d.readInt());
            int slot = d.readShort();
            if (!g.valid(slot) || !g.slots.get(slot).thirsty) {
                notice("Cây chưa cần tưới nước");
                break;
            }
            g.slots.get(slot).water();
            send(new Msg(GameManager.S_WATERED).s(slot));
            progress("water", 1);
            break;
        }
        case GameManager.WATER_ALL: {
            Garden g = world.garden(player, d.readBoolean(), player.id);
            int n = 0;
            for (Slot s : g.slots) {
                if (s.thirsty) {
                    n++;
                }
            }
            if (n == 0) {
                notice("Chưa có hoa cần tưới nước");
                break;
            }
            if (!player.pay(1, 1)) {
                notice("Bạn không đủ Dina");
                break;
            }
            for (Slot s : g.slots) {
                s.water();
            }
            stats();
            send(new Msg(GameManager.S_WATERED_ALL));
            progress("water", n);
            break;
        }
        case GameManager.COLLECT: {
            boolean own = d.readBoolean();
            Garden g = world.garden(player, own, d.readInt());
            int slot = d.readShort();
            if (g.valid(slot)) {
                collect(g, slot, now);
            }
            break;
        }
        case GameManager.COLLECT_ALL: {
            Garden g = world.garden(player, true, player.id);
            List<Integer> with = new ArrayList<Integer>();
            for (int i = 0; i < g.slots.size(); i++) {
                if (g.slots.get(i).coins > 0) {
                    with.add(i);
                }
            }
            if (with.isEmpty()) {
                notice("Chưa có tiền để lượm");
                break;
            }
            if (!player.pay(1, 1)) {
                notice("Bạn không đủ Dina");
                break;
            }
            stats();
            for (int i : with) {
                collect(g, i, now);
            }
            break;
        }
        case GameManager.PEST: {
            boolean own = d.readBoolean();
            Garden g = world.garden(player, own, d.readInt());
            int slot = d.readShort();
            if (!g.valid(slot) || !g.slots.get(slot).pest) {
                notice("Cây không có sâu");
                break;
            }
            g.slots.get(slot).pest = false;
            g.slots.get(slot).pestCaught = true;
            int exp = 2;
            player.gain(exp);
            send(new Msg(GameManager.S_PEST).s(slot).i(exp));
            break;
        }
        case GameManager.FERTILIZE:
            fertilize(d.readBoolean(), d.readShort(), d.readShort(), now);
            break;
        case GameManager.PLOT_ACTION: {
            Garden g = world.garden(player, d.readBoolean(), player.id);
            int slot = d.readShort();
            if (!g.valid(slot) || g.slots.get(slot).status != -50) {
                notice("Chưa có hoa đến thời kỳ thu hoạch");
                break;
            }
            harvest(g, slot, now);
            break;
        }
        case GameManager.MOVE:
            move(d.readByte(), d.readBoolean(), d.readShort(), d.readShort());
            break;
        case GameManager.UPGRADE:
            upgrade(d.readBoolean(), d.readShort());
            break;
        case GameManager.ENHANCE: {
            Garden g = world.garden(player, d.readBoolean(), player.id);
            int slot = d.readShort();
            if (!g.valid(slot) || g.slots.get(slot).status != -51) {
                notice("Cây chưa thể cường hóa");
                break;
            }
            int flower = g.slots.get(slot).flower;
            int fee = 2 * Catalogue.get(Catalogue.FLOWER, flower, "sellPrice");
            send(new Msg(GameManager.S_ENHANCE).i(slot).i(ENHANCE_TREE).i(fee).i(1));
            break;
        }
        case GameManager.ENHANCE_CONFIRM:
            enhance(d.readShort(), d.readInt(), d.readInt(), d.readInt(), now);
            break;
        case GameManager.BUY:
            buy(d.readBoolean(), d.readByte(), d.readShort(), d.readInt(), d.readByte());
            break;
        case GameManager.SELL: {
            int type = d.readByte();
            int id = d.readShort();
            int count = d.readInt();
            if (count <= 0 || !player.take(true, type, id, count)) {
                notice("Bạn không đủ vật phẩm để bán");
                break;
            }
            int price = price(type, id) * count;
            player.money += price;
            send(new Msg(GameManager.S_GIFT).s(type).s(id).s(0).i(price).s(count));
            progress("sell", count);
            break;
        }
        case GameManager.GIVE: {
            Player f = world.byId.get(d.readInt());
            int type = d.readByte();
            int id = d.readShort();
            int count = d.readInt();
            if (f == null || !player.friends.contains(f.id)) {
                notice("Chỉ tặng được cho bạn bè");
                break;
            }
            if (count <= 0 || !player.take(true, type, id, count)) {
                notice("Bạn không đủ vật phẩm để tặng");
                break;
            }
            f.add(type, id, count);
            String text = player.name + " tặng bạn " + count + " " + Catalogue.name(type, id);
            f.diary.add(0, text);
            deliver(f, player, text, "Quà tặng");
            send(new Msg(GameManager.S_GIFT).s(type).s(id).s(0).i(0).s(count));
            break;
        }
        case GameManager.USE_ITEM:
            useItem(d.readBoolean(), d.readByte(), d.readShort(), d.readByte());
            break;
        case GameManager.FRIENDS: {
            Msg m = new Msg(GameManager.S_FRIENDS);
            friends(m, list(player.friends));
            send(m);
            break;
        }
        case GameManager.RANKS:
            ranks(d.readByte());
            break;
        case GameManager.SEARCH: {
            String text = d.readUTF();
            List<Player> found = new ArrayList<Player>();
            for (Player p : world.search(text)) {
                if (p != player && !player.friends.contains(p.id)) {
                    found.add(p);
                }
            }
            Msg m = new Msg(GameManager.S_SEARCH);
            friends(m, found);
            send(m);
            break;
        }
        case GameManager.FRIEND_REQUEST:
            friendRequest(d.readInt());
            break;
        case GameManager.INVITE: {
            Player f = world.byId.get(d.readInt());
            if (f != null) {
                String text = player.name + " mời bạn chơi";
                deliver(f, player, text, "Lời mời");
            }
            break;
        }
        case GameManager.CHAT:
            chat(d.readInt(), d.readUTF());
            break;
        case GameManager.DIARY: {
            Msg m = new Msg(GameManager.S_DIARY).s(player.diary.size());
            for (String s : player.diary) {
                m.u(s);
            }
            send(m);
            break;
        }
        case GameManager.QUEST:
            quest();
            break;
        case GameManager.DAILY:
            daily();
            break;
        case GameManager.ACCEPT_QUEST: {
            int id = d.readInt();
            Object[] q = daily(id);
            if (q == null || player.doneQuests.contains(id)) {
                notice("Nhiệm vụ không còn");
                break;
            }
            player.acceptedQuests.add(id);
            progressCounts.remove(q[2]);
            send(new Msg(GameManager.S_QUEST_ACCEPTED).i(id).i((Integer) q[7]));
            break;
        }
        case GameManager.RESCUE: {
            int id = d.readInt();
            if (daily(id) == null || player.doneQuests.contains(id)) {
                notice("Nhiệm vụ không còn");
                break;
            }
            player.acceptedQuests.remove(id);
            player.doneQuests.add(id);
            stats();
            player.money += 50;
            send(new Msg(GameManager.S_REWARDS).s(0).s(50).s(0).s(0).s(0).i(dailiesLeft()));
            break;
        }
        case GameManager.PROFILE: {
            Player p = world.byId.get(d.readInt());
            if (p == null) {
                notice("Không tìm thấy người chơi");
                break;
            }
            Msg m = new Msg(GameManager.S_PROFILE);
            friend(m, p, player);
            send(m);
            break;
        }
        case GameManager.PARTNER:
            d.readByte();
            propose(d.readUTF());
            break;
        case GameManager.PASSWORD: {
            String old = d.readUTF();
            String pw = d.readUTF();
            if (!old.equals(player.password)) {
                notice("Mật khẩu cũ không đúng");
            } else if (pw.length() == 0) {
                notice("Mật khẩu mới không được để trống");
            } else {
                player.password = pw;
                notice("Đổi mật khẩu thành công");
            }
            break;
        }
        case GameManager.CARD:
            for (int i = 0; i < 5; i++) {
                d.readUTF();
            }
            notice("Thẻ chưa được thanh toán. Giao dịch bị từ chối.");
            break;
        case GameManager.TOPUP: {
            Msg m = new Msg(GameManager.S_TOPUP).s(3);
            m.u("SMS 10.000đ").u("SG NAP " + player.name).u("8710");
            m.u("SMS 15.000đ").u("SG NAP15 " + player.name).u("8910");
            m.u("Thẻ cào").u("Nạp card điện thoại").u("VTT");
            send(m);
            break;
        }
        case GameManager.AVATAR: {
            int id = d.readShort();
            if (player.count(true, Catalogue.AVATAR, id) <= 0) {
                notice("Bạn chưa có avatar này");
                break;
            }
            player.avatar = id;
            break;
        }
        case GameManager.REQUEST: {
            int kind = d.readByte();
            if (kind == 1) {
                // the garden's hungry birds eat a worm of their kind each
                int fed = 0;
                for (Bird b : player.garden.birds) {
                    if (b.hungry(now) && player.take(true, Catalogue.WORM, b.food, 1)) {
                        b.fedAt = now;
                        fed++;
                        send(new Msg(GameManager.S_FEED_BIRD).s(b.id));
                    }
                }
                if (fed == 0) {
                    notice("Chim chưa đói");
                }
            } else {
                player.gain(5);
                stats();
                notice("Dùng kỹ năng: +5 kinh nghiệm");
            }
            break;
        }
        case GameManager.NOTICE:
            notice("Có " + server.online() + " người đang chơi. Người chơi: " + world.byId.size());
            break;
        case GameManager.MAP:
            d.readInt();
            map(now);
            break;
        case GameManager.RANK: {
            List<Player> all = new ArrayList<Player>(world.byId.values());
            Collections.sort(all, byExp());
            send(new Msg(GameManager.S_RANK).i(all.indexOf(player) + 1).i(all.size()));
            break;
        }
        case GameManager.GUARD:
            d.readByte();
            send(new Msg(GameManager.S_ENHANCE_TREES).s(ENHANCE_TREE).i(player.enhanceTrees));
            guard();
            break;
        case GameManager.GUARD_PLANT: {
            int item = d.readShort();
            int pot = d.readByte();
            if (pot < 0 || pot >= player.guardPots.length || player.guardPots[pot] != -1) {
                notice("Chậu này đã có hoa");
                break;
            }
            if (player.enhanceTrees <= 0) {
                notice("Trong kho không có cây cường hóa nào.");
                break;
            }
            player.enhanceTrees--;
            player.guardPots[pot] = item;
            send(new Msg(GameManager.S_ENHANCE_TREES).s(ENHANCE_TREE).i(player.enhanceTrees));
            guard();
            break;
        }
        case GameManager.JOIN_TABLE:
            joinTable();
            break;
        case GameManager.PLAY: {
            d.readInt();
            d.readInt();
            byte[] cards = new byte[d.readByte()];
            d.readFully(cards);
            play(cards);
            break;
        }
        case GameManager.PASS:
            d.readInt();
            d.readInt();
            pass();
            break;
        case GameManager.READY:
            d.readInt();
            d.readInt();
            if (table != null && !table.playing) {
                deal();
            }
            break;
        case GameManager.SPECIAL_HAND:
            d.readInt();
            d.readInt();
            specialHand();
            break;
        case GameManager.LEAVE_TABLE:
            d.readInt();
            d.readInt();
            table = null;
            break;
        default:
            notice("Yêu cầu không hỗ trợ: " + cmd);
            break;
        }
    }

    // ---- start ----

    private String eventText() {
        return "Sự kiện Vườn Trên Mây: thu hoạch nhận thêm kinh nghiệm!";
    }

    private void login(String name) throws IOException {
        player = world.login(name);
        player.online = true;
        Msg m = new Msg(GameManager.S_LOGIN);
        friend(m, player, player);
        m.b(0).z(false).z(player.partner >= 0).z(player.dina >= 100);
        if (player.partner >= 0) {
            friend(m, world.byId.get(player.partner), player);
        }
        send(m);
        int[][] big = Catalogue.bigImages();
        Msg b = new Msg(GameManager.S_BIG_IMAGES).s(big.length);
        for (int[] image : big) {
            b.s(image[0]).s(image[1]);
        }
        send(b);
        send(new Msg(GameManager.S_EVENT).b(1));
        unread();
    }

    private void inventory(boolean own) throws IOException {
        Map<Long, Integer> stock = player.stocks(own);
        Msg m = new Msg(GameManager.S_INVENTORY).z(!own).s(stock.size());
        for (Map.Entry<Long, Integer> e : stock.entrySet()) {
            m.b((int) (e.getKey() >> 32)).s((int) (long) e.getKey()).i(e.getValue());
        }
        send(m);
        if (own) {
            send(new Msg(GameManager.S_ENHANCE_TREES).s(ENHANCE_TREE).i(player.enhanceTrees));
        }
    }

    // ---- garden ----

    private void garden(Garden g, int ownerId) throws IOException {
        long now = world.now();
        g.update(now);
        viewing = g;
        Msg m = new Msg(GameManager.S_GARDEN).i(ownerId).b(g.type).s(g.unlocked).s(g.slots.size());
        for (Slot s : g.slots) {
            int flags = (s.thirsty ? 1 : 0) | (s.pest ? 2 : 0) | (s.fertilized ? 4 : 0);
            m.s(s.pot).s(s.flower).b(s.status).s(s.stage).s(s.growth).s(s.flower < 0 ? 0 : s.growTime()).s(flags)
                    .s(s.coins);
        }
        m.s(g.plots.size());
        for (int p : g.plots) {
            m.s(p);
        }
        m.s(g.birds.size());
        for (Bird b : g.birds) {
            m.s(b.id).s(b.food).z(b.hungry(now));
        }
        send(m);
    }

    /** A new floor: a garden row (0 own, 3 love garden) or, for the other types, an egg floor. */
    private void buyFloor(int gardenType, int n) throws IOException {
        Garden g = gardenType == 0 ? player.garden : gardenType == 3 ? player.loveGarden : null;
        if (gardenType == 3 && g == null) {
            notice("Bạn chưa kết hôn");
            return;
        }
        int currency = player.money >= World.FLOOR_PRICE ? 0 : 1;
        if (!player.pay(currency == 0 ? World.FLOOR_PRICE : 2, currency)) {
            notice("Bạn không đủ tiền mở tầng mây");
            return;
        }
        int floor;
        if (g == null) {
            floor = ++player.eggRows;
        } else {
            g.unlocked++;
            g.rows = g.unlocked + 1;
            g.resize();
            floor = g.unlocked;
        }
        stats();
        send(new Msg(GameManager.S_FLOOR).i(floor).i(gardenType == 0 ? 0 : 1));
    }

    private void plantPot(boolean own, int slot, int pot) throws IOException {
        Garden g = world.garden(player, own, player.id);
        if (!g.valid(slot)) {
            notice("Không có ô này");
            return;
        }
        Slot s = g.slots.get(slot);
        if (pot == -1) {
            if (s.pot == -1 || s.flower != -1) {
                notice("Chỉ cất được chậu trống");
                return;
            }
            player.add(own, Catalogue.POT, s.pot, 1);
            s.pot = -1;
            send(new Msg(GameManager.S_PLACE_ITEM).s(slot).s(-1));
            return;
        }
        if (slot / World.COLUMNS >= g.unlocked) {
            // the slot lies in a cloud row still to buy: offer the floor at its price
            send(new Msg(GameManager.S_BUY_RESULT).i(0).i(World.FLOOR_PRICE).i(-1));
            return;
        }
        if (s.pot != -1) {
            notice("Ô này đã có chậu");
            return;
        }
        if (!player.take(own, Catalogue.POT, pot, 1)) {
            notice("Trong kho bạn hết chậu!");
            return;
        }
        s.pot = pot;
        s.clear();
        send(new Msg(GameManager.S_PLACE_ITEM).s(slot).s(pot));
    }

    private void setPlant(boolean own, int slot, int flower, long now) throws IOException {
        Garden g = world.garden(player, own, player.id);
        if (!g.valid(slot) || g.slots.get(slot).pot == -1) {
            notice("Ô này chưa có chậu");
            return;
        }
        Slot s = g.slots.get(slot);
        if (flower == -1) {
            // the client has already emptied the pot
            boolean fertilized = s.fertilized;
            s.clear();
            if (fertilized) {
                // the unused fertilizer comes back to the store as a worm
                player.add(Catalogue.WORM, 1, 1);
                send(new Msg(GameManager.S_CANCEL_FERTILIZER).s(slot).s(1));
            }
            return;
        }
        if (s.flower != -1) {
            notice("Chậu này đã có hoa");
            return;
        }
        if (Catalogue.get(Catalogue.FLOWER, flower, "minLevel") > player.level) {
            notice("Bạn chưa đủ cấp độ để trồng " + Catalogue.name(Catalogue.FLOWER, flower));
            return;
        }
        if (!player.take(own, Catalogue.FLOWER, flower, 1)) {
            notice("Trong kho bạn hết hạt " + Catalogue.name(Catalogue.FLOWER, flower));
            return;
        }
        s.plant(flower, now);
        send(new Msg(GameManager.S_SET_SLOT).s(slot).s(flower).s(0));
    }

    private void decorate(boolean own, int slot, int toy) throws IOException {
        Garden g = world.garden(player, own, player.id);
        if (!g.validPlot(slot)) {
            notice("Không có ô này");
            return;
        }
        int cur = g.plots.get(slot);
        if (toy == -1) {
            if (cur == -1) {
                notice("Ô này chưa có đồ trang trí");
                return;
            }
            player.add(own, Catalogue.TOY, cur, 1);
            g.plots.set(slot, -1);
            send(new Msg(GameManager.S_PLACE_PLOT).s(slot).s(-1));
            return;
        }
        if (cur != -1) {
            notice("Ô này đã có đồ trang trí");
            return;
        }
        if (!player.take(own, Catalogue.TOY, toy, 1)) {
            notice("Trong kho bạn hết " + Catalogue.name(Catalogue.TOY, toy));
            return;
        }
        g.plots.set(slot, toy);
        send(new Msg(GameManager.S_PLACE_PLOT).s(slot).s(toy));
    }

    private void harvest(Garden g, int slot, long now) throws IOException {
        Slot s = g.slots.get(slot);
        int flower = s.flower;
        // the pot's bonus is part of the money and shown apart
        int bonus = Catalogue.get(Catalogue.POT, s.pot, "moneyBonus");
        int money = Catalogue.get(Catalogue.FLOWER, flower, "sellPrice") + bonus;
        int exp = Catalogue.get(Catalogue.FLOWER, flower, "expReward") + Catalogue.get(Catalogue.POT, s.pot, "expBonus");
        s.harvest();
        if (g.type != 3) {
            // the love garden's takings go to its shared total, not to the wallet
            player.money += money;
        }
        player.gain(exp);
        player.harvests++;
        player.diary.add(0, "Thu hoạch " + Catalogue.name(Catalogue.FLOWER, flower) + " được " + money + " vàng");
        send(new Msg(GameManager.S_HARVEST).s(slot).i(money).i(exp).i(bonus));
        progress("harvest", 1);
    }

    private void collect(Garden g, int slot, long now) throws IOException {
        Slot s = g.slots.get(slot);
        int coins = s.coins;
        int amount = coins * Math.max(1, Catalogue.get(Catalogue.FLOWER, s.flower, "bonusCoins"));
        if (g.owner != player.id) {
            amount = amount / 2;
        }
        s.coins = 0;
        player.money += amount;
        send(new Msg(GameManager.S_COLLECT).s(slot).i(amount));
    }

    private void fertilize(boolean own, int slot, int fertilizer, long now) throws IOException {
        Garden g = world.garden(player, own, player.id);
        if (!g.valid(slot) || (g.slots.get(slot).status != -52 && g.slots.get(slot).status != -51)) {
            notice("Chỉ bón phân cho cây đang lớn");
            return;
        }
        if (!player.take(own, Catalogue.FERTILIZER, fertilizer, 1)) {
            notice("Trong kho bạn hết phân bón");
            return;
        }
        Slot s = g.slots.get(slot);
        // the fertilizer adds a share of the growing time at once and doubles the growing after
        int pct = Catalogue.get(Catalogue.FERTILIZER, fertilizer, "seedType") == 1 ? 20 : 50;
        int max = s.growTime();
        s.growth = Math.min(max, s.growth + max * pct / 100);
        if (s.status == -52) {
            s.stage = Math.max(s.stage, Math.min(World.Slot.LAST_STAGE, s.growth * (World.Slot.LAST_STAGE + 1) / max));
        }
        if (s.growth >= max) {
            s.stage = World.Slot.LAST_STAGE;
            s.status = -50;
        }
        s.fertilized = true;
        send(new Msg(GameManager.S_BOOST).s(slot).s(s.stage).s(s.growth).s(fertilizer));
    }

    private void move(int type, boolean own, int from, int to) throws IOException {
        Garden g = world.garden(player, own, player.id);
        boolean ok = type == Catalogue.TOY ? g.validPlot(from) && g.validPlot(to) : g.valid(from) && g.valid(to);
        if (!ok) {
            notice("Không di chuyển được đến vị trí này");
            return;
        }
        if (type == Catalogue.TOY) {
            if (g.plots.get(to) != -1) {
                notice("Không di chuyển được đến vị trí này");
                return;
            }
            g.plots.set(to, g.plots.get(from));
            g.plots.set(from, -1);
        } else {
            if (g.slots.get(to).pot != -1) {
                notice("Không di chuyển được đến vị trí này");
                return;
            }
            Slot s = g.slots.get(from);
            g.slots.set(from, g.slots.get(to));
            g.slots.set(to, s);
        }
        send(new Msg(GameManager.S_MOVED).b(type).s(from).s(to));
    }

    private void upgrade(boolean own, int slot) throws IOException {
        Garden g = world.garden(player, own, player.id);
        if (!g.valid(slot) || g.slots.get(slot).pot == -1) {
            notice("Ô này chưa có chậu");
            return;
        }
        Slot s = g.slots.get(slot);
        int next = s.pot + 1;
        if (Catalogue.find(Catalogue.POT, next) == null) {
            notice("Chậu đã ở cấp cao nhất");
            return;
        }
        int cost = Catalogue.get(Catalogue.POT, next, "requiredExp");
        int worms = Catalogue.get(Catalogue.POT, next, "level");
        if (player.money < cost || player.count(true, Catalogue.WORM, 1) < worms) {
            notice("Cần " + cost + " vàng và " + worms + " " + Catalogue.name(Catalogue.WORM, 1) + " để nâng cấp");
            return;
        }
        player.money -= cost;
        player.take(true, Catalogue.WORM, 1, worms);
        // every third try in a row of the same pot fails, the others succeed
        boolean success = (slot + player.exp + player.level) % 3 != 0;
        if (success) {
            s.pot = next;
        }
        send(new Msg(GameManager.S_UPGRADE).s(slot).z(success).s(s.pot).i(cost).s(1).s(worms));
    }

    private void enhance(int slot, int result, int fee, int quantity, long now) throws IOException {
        Garden g = player.garden;
        if (!g.valid(slot) || g.slots.get(slot).status != -51) {
            notice("Cây chưa thể cường hóa");
            return;
        }
        if (!player.pay(fee, 0)) {
            notice("Bạn không đủ vàng để cường hóa");
            return;
        }
        // the client has already emptied the pot and paid the fee
        g.slots.get(slot).clear();
        player.enhanceTrees += quantity;
        send(new Msg(GameManager.S_ENHANCE_TREES).s(result).i(player.enhanceTrees));
    }

    private static int price(int type, int id) {
        int p = Catalogue.get(type, id, "sellPrice");
        return p > 0 ? p : Math.max(1, Catalogue.get(type, id, "gold") / 2);
    }

    private void buy(boolean own, int type, int id, int amount, int currency) throws IOException {
        Object[] def = Catalogue.find(type, id);
        if (def == null || amount <= 0) {
            notice("Vật phẩm không có trong cửa hàng");
            return;
        }
        if (type == Catalogue.TOY && id == Catalogue.FLOOR_ITEM) {
            buyFloor(own ? 0 : 3, 0);
            return;
        }
        int unit = Catalogue.get(type, id, currency == 0 ? "gold" : "dina");
        if (unit <= 0) {
            notice("Vật phẩm này không bán bằng " + (currency == 0 ? "vàng" : "Dina"));
            return;
        }
        if (type == Catalogue.AVATAR && player.count(true, Catalogue.AVATAR, id) > 0) {
            notice("Bạn đã mua avatar này rồi!");
            return;
        }
        if (!player.pay(unit * amount, currency)) {
            notice(currency == 0 ? "Bạn không đủ vàng" : "Bạn không đủ Dina");
            return;
        }
        if (type == Catalogue.ANIMAL) {
            // animals live in the garden as its birds, fed with the worm of their kind
            Garden g = own || player.loveGarden == null ? player.garden : player.loveGarden;
            for (int i = 0; i < amount; i++) {
                g.birds.add(new Bird(id, id == 2 ? 2 : 1, world.now()));
            }
        } else {
            // the own garden buys into the store, the other gardens into the temporary stock
            player.add(own, type, id, amount);
        }
        send(new Msg(GameManager.S_PURCHASE).b(type).s(id).s(amount).b(currency).i(own ? 0 : 3));
        stats();
    }

    private void useItem(boolean flag, int kind, int id, int mode) throws IOException {
        if (!player.take(true, Catalogue.GIFT, id, 1)) {
            notice("Bạn không có " + Catalogue.name(Catalogue.GIFT, id));
            return;
        }
        int cost = mode == 1 ? 1 : 0;
        if (!player.pay(cost, 1)) {
            player.add(Catalogue.GIFT, id, 1);
            notice("Bạn không đủ Dina");
            return;
        }
        // a gift turns into what its definition names: 1 a rose seed, 2 a clay pot
        int rewardKind = Catalogue.get(Catalogue.GIFT, id, "seedType") == 1 ? Catalogue.FLOWER : Catalogue.POT;
        int count = mode == 1 ? 2 : 1;
        player.add(rewardKind, 1, count);
        send(new Msg(GameManager.S_CROP_GAIN).i(cost).s(Catalogue.GIFT).s(id).i(1));
        send(new Msg(GameManager.S_REWARDS).s(0).s(0).s(0).s(0).s(1).b(rewardKind).s(1).i(count).i(0));
    }

    // ---- friends, messages, ranks ----

    private List<Player> list(Iterable<Integer> ids) {
        List<Player> r = new ArrayList<Player>();
        for (Integer i : ids) {
            r.add(world.byId.get(i));
        }
        return r;
    }

    private static Comparator<Player> byExp() {
        return new Comparator<Player>() {
            public int compare(Player a, Player b) {
                return b.totalExp() - a.totalExp();
            }
        };
    }

    private void ranks(int category) throws IOException {
        List<Player> all = new ArrayList<Player>(world.byId.values());
        Collections.sort(all, category == 0 ? byExp() : new Comparator<Player>() {
            public int compare(Player a, Player b) {
                return category == 1 ? b.garden.rows - a.garden.rows : b.money - a.money;
            }
        });
        Msg m = new Msg(GameManager.S_RANKS).b(category);
        friends(m, all);
        send(m);
    }

    private void friendRequest(int id) throws IOException {
        Player f = world.byId.get(id);
        if (f == null || f == player) {
            notice("Không tìm thấy người chơi");
            return;
        }
        if (player.friends.contains(id)) {
            notice(f.name + " đã là bạn của bạn");
            return;
        }
        if (f.npc || f.asked.contains(player.id)) {
            // computer players say yes at once; two players who asked each other become friends
            world.befriend(player, f);
            f.asked.remove(player.id);
            Msg m = new Msg(GameManager.S_FRIEND_ANSWER);
            friend(m, f, player);
            send(m.z(true));
            Msg back = new Msg(GameManager.S_FRIEND_ANSWER);
            friend(back, player, f);
            push(f.id, back.z(true));
            return;
        }
        player.asked.add(id);
        String text = player.name + " muốn kết bạn với bạn";
        deliver(f, player, text, "Kết bạn");
        notice("Đã gửi lời mời kết bạn tới " + f.name);
    }

    private void chat(int to, String text) throws IOException {
        Player f = world.byId.get(to);
        if (f == null) {
            notice("Không tìm thấy người chơi");
            return;
        }
        if (f.npc) {
            // a computer player answers at once
            deliver(player, f, "Chào " + player.name + "! Vườn của mình có " + f.garden.rows + " tầng mây.", "Chat");
        } else {
            deliver(f, player, text, "Chat");
        }
    }

    /** Puts a message in the player's inbox; it goes out now if the player is connected, else at login. */
    private void deliver(Player to, Player from, String text, String title) throws IOException {
        to.inbox.add(new String[] {String.valueOf(from.id), from.name, text, title});
        Connection c = to == player ? this : server.connectionOf(to.id);
        if (c != null) {
            c.unread();
        }
    }

    /** Sends the inbox messages this player has not had yet. */
    private void unread() {
        try {
            for (; player.delivered < player.inbox.size(); player.delivered++) {
                String[] m = player.inbox.get(player.delivered);
                send(new Msg(GameManager.S_MESSAGE).i(Integer.parseInt(m[0])).u(m[1]).u(m[2]).u(m[3]));
            }
        } catch (IOException e) {
            close();
        }
    }

    private void propose(String name) throws IOException {
        Player f = world.byName.get(name.toLowerCase());
        if (f == null || f == player) {
            notice("Không tìm thấy người chơi " + name);
            return;
        }
        if (player.partner >= 0) {
            notice("Bạn đã kết hôn rồi");
            return;
        }
        if (f.partner >= 0) {
            notice(f.name + " đã kết hôn");
            return;
        }
        if (!f.npc && !f.asked.contains(-player.id - 1)) {
            // a player is asked first; marrying takes both proposals
            player.asked.add(-f.id - 1);
            String text = player.name + " muốn kết hôn với bạn";
            deliver(f, player, text, "Cầu hôn");
            notice("Đã gửi lời cầu hôn tới " + f.name);
            return;
        }
        player.partner = f.id;
        f.partner = player.id;
        Garden love = new Garden(player.id, 3);
        player.loveGarden = love;
        f.loveGarden = love;
        player.temp.put(Player.key(Catalogue.POT, 1), 2);
        player.temp.put(Player.key(Catalogue.FLOWER, 1), 2);
        Msg m = new Msg(GameManager.S_MARRIED);
        friend(m, f, player);
        send(m);
        m = new Msg(GameManager.S_MARRIED);
        friend(m, player, f);
        push(f.id, m);
    }

    // ---- quests ----

    private Object[] daily(int id) {
        for (Object[] q : DAILY) {
            if ((Integer) q[0] == id) {
                return q;
            }
        }
        return null;
    }

    private int dailiesLeft() {
        int n = 0;
        for (Object[] q : DAILY) {
            if (!player.doneQuests.contains(q[0])) {
                n++;
            }
        }
        return n;
    }

    private int progressOf(Object[] q) {
        Integer n = progressCounts.get(q[2]);
        return n == null ? 0 : n;
    }

    /** Acts counted for the accepted quests, by kind ("harvest", "water", "sell"). */
    private final Map<Object, Integer> progressCounts = new HashMap<Object, Integer>();

    /** Counts an act for the accepted quests; a quest whose goal is met gives its rewards. */
    private void progress(String what, int n) throws IOException {
        Integer c = progressCounts.get(what);
        progressCounts.put(what, (c == null ? 0 : c) + n);
        for (Object[] q : DAILY) {
            int id = (Integer) q[0];
            if (q[2].equals(what) && player.acceptedQuests.contains(id) && progressOf(q) >= (Integer) q[3]) {
                player.acceptedQuests.remove(id);
                player.doneQuests.add(id);
                player.gain((Integer) q[5]);
                stats();
                player.money += (Integer) q[4];
                player.add((Integer) q[6], (Integer) q[7], 1);
                player.diary.add(0, "Hoàn thành nhiệm vụ: " + q[1]);
                send(new Msg(GameManager.S_REWARDS).s((Integer) q[5]).s((Integer) q[4]).s(0).s(0)
                        .s(1).b((Integer) q[6]).s((Integer) q[7]).i(1).i(dailiesLeft()));
            }
        }
    }

    /** The accepted quest with its progress, or the first one still open. */
    private void quest() throws IOException {
        Object[] cur = null;
        for (Object[] q : DAILY) {
            if (player.acceptedQuests.contains(q[0])) {
                cur = q;
                break;
            }
        }
        if (cur == null) {
            for (Object[] q : DAILY) {
                if (!player.doneQuests.contains(q[0])) {
                    cur = q;
                    break;
                }
            }
        }
        if (cur == null) {
            notice("Bạn đã hoàn thành hết nhiệm vụ trong ngày!");
            return;
        }
        boolean accepted = player.acceptedQuests.contains(cur[0]);
        Msg m = new Msg(GameManager.S_QUEST).s((Integer) cur[0]).s(2).u((String) cur[1])
                .u(accepted ? "Đã làm: " + Math.min(progressOf(cur), (Integer) cur[3]) + "/" + cur[3] : "Chưa nhận")
                .s((Integer) cur[5]).s((Integer) cur[4]).s(1);
        m.s(1).b((Integer) cur[6]).s((Integer) cur[7]).i(1);
        send(m);
    }

    private void daily() throws IOException {
        Object[] cur = null;
        for (Object[] q : DAILY) {
            if (!player.doneQuests.contains(q[0])) {
                cur = q;
                break;
            }
        }
        if (cur == null) {
            send(new Msg(GameManager.S_DAILY).b(-1));
            return;
        }
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean accepted = player.acceptedQuests.contains(cur[0]);
        Msg m = new Msg(GameManager.S_DAILY).b(day).i((Integer) cur[5]).i((Integer) cur[4]).i(1).i((Integer) cur[4])
                .i((Integer) cur[0]);
        m.s(1).b((Integer) cur[6]).s((Integer) cur[7]).i(1);
        m.z(accepted).s(2).u((String) cur[1]).u(accepted ? "Đang làm: " + progressOf(cur) + "/" + cur[3] : "Phần thưởng:")
                .i((Integer) cur[0]);
        send(m);
    }

    // ---- egg floors and guard garden ----

    private void map(long now) throws IOException {
        int slots = player.eggRows * World.COLUMNS;
        while (player.eggs.size() < slots) {
            player.eggs.add(null);
        }
        Msg m = new Msg(GameManager.S_MAP).s(player.eggRows).s(slots);
        for (int i = 0; i < slots; i++) {
            World.Egg e = player.eggs.get(i);
            int left = e == null ? 0 : (int) Math.max(0, (e.laid + 300000L * e.id - now) / 1000L);
            m.s(e == null ? -1 : e.id).i(left);
        }
        send(m);
    }

    private void guard() throws IOException {
        Msg m = new Msg(GameManager.S_GUARD).b(player.guardPots.length);
        for (int p : player.guardPots) {
            m.s(p);
        }
        send(m.i(player.enhanceTrees));
    }

    // ---- card table ----

    private void joinTable() throws IOException {
        table = new CardTable(player, world.now());
        Msg m = new Msg(GameManager.S_TABLE).i(table.room).i(table.id).b(4);
        for (int i = 0; i < 4; i++) {
            m.i(table.ids[i]).u(table.names[i]).i(table.money[i]).z(i == 0).z(true).s(i == 0 ? player.avatar : i);
        }
        send(m);
        deal();
    }

    private void deal() throws IOException {
        table.deal();
        byte[] hand = table.hand(0);
        send(new Msg(GameManager.S_DEAL).i(table.ids[table.turn]).b(CardTable.TURN_SECONDS).b(hand.length).raw(hand));
        bots();
    }

    private void play(byte[] cards) throws IOException {
        if (table == null || !table.canPlay(0, cards)) {
            notice("Bài không hợp lệ.");
            return;
        }
        played(0, cards);
        bots();
    }

    private void pass() throws IOException {
        if (table == null || !table.playing || table.turn != 0 || table.pile == null) {
            notice("Bạn không thể bỏ lượt lúc này.");
            return;
        }
        passed(0);
        bots();
    }

    private void played(int seat, byte[] cards) throws IOException {
        int place = table.play(seat, cards);
        boolean over = place >= 0 && table.left() <= 1;
        int next = over ? -1 : table.ids[table.turn];
        send(new Msg(GameManager.S_PLAY).i(table.ids[seat]).b(cards.length).raw(cards).i(next)
                .b(table.hands.get(seat).size()));
        if (place >= 0) {
            finished(seat, place);
        }
        if (over) {
            for (int s = 0; s < 4; s++) {
                if (!table.finished.contains(s)) {
                    finished(s, 3);
                    byte[] rest = table.hand(s);
                    send(new Msg(GameManager.S_REVEAL).i(table.ids[s]).b(rest.length).raw(rest)
                            .u(table.names[s] + " về bét"));
                }
            }
            table.playing = false;
        }
    }

    private void finished(int seat, int place) throws IOException {
        if (!table.finished.contains(seat)) {
            table.finished.add(seat);
        }
        int won = table.prize(place);
        table.money[seat] += won;
        send(new Msg(GameManager.S_FINISH).i(table.ids[seat]).b(place).i(won));
        if (seat == 0) {
            player.money += won;
            stats();
        }
    }

    private void passed(int seat) throws IOException {
        boolean clear = table.pass(seat);
        send(new Msg(GameManager.S_PASS).i(table.ids[seat]).i(table.ids[table.turn]).z(clear));
    }

    /** The server's seats play until it is the player's turn or the hand is over. */
    private void bots() throws IOException {
        while (table.playing && table.turn != 0) {
            int seat = table.turn;
            byte[] c = table.choose(seat);
            if (c == null) {
                passed(seat);
            } else {
                if (c.length == 1 && c[0] / 4 == 12) {
                    send(new Msg(GameManager.S_SAY).i(table.ids[seat]).u("Heo đây!"));
                }
                played(seat, c);
            }
        }
        if (table.playing && table.finished.contains(0)) {
            send(new Msg(GameManager.S_CONTINUE));
        }
    }

    private void specialHand() throws IOException {
        if (table == null || !table.playing || !CardTable.special(table.hand(0), table.deals == 1)) {
            notice("Bài không phải bài tới trắng");
            return;
        }
        table.finished.clear();
        finished(0, 0);
        for (int s = 1; s < 4; s++) {
            finished(s, s);
        }
        table.playing = false;
        send(new Msg(GameManager.S_CONTINUE));
    }

    // ---- the garden living on ----

    /** Feeds hungry birds of the viewed own garden from the owner's worms. */
    void tick() {
        if (player == null || viewing == null || viewing != player.garden) {
            return;
        }
        long now = world.now();
        try {
            for (Bird b : viewing.birds) {
                if (b.hungry(now) && player.take(true, Catalogue.WORM, b.food, 1)) {
                    b.fedAt = now;
                    send(new Msg(GameManager.S_FEED_BIRD).s(b.id));
                }
            }
        } catch (IOException e) {
            close();
        }
    }
}
