package stub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in game server for tests and local play, not the real server: its small item catalogue
 * (a few definitions of each type, with a version per type) and its big images. Each list is
 * written field for field in the order ItemStore.saveX stores it, which is also the order the
 * client reads from the ITEM_LIST message.
 */
final class Catalogue {
    /** Field layout of each type: B byte, S short, I int, Z boolean, U string, then its name. */
    private static final Map<Integer, String[]> SPEC = new LinkedHashMap<Integer, String[]>();
    private static final Map<Integer, List<Object[]>> ROWS = new LinkedHashMap<Integer, List<Object[]>>();
    private static final Map<Integer, Integer> VERSION = new LinkedHashMap<Integer, Integer>();
    private static final Map<Integer, String> NAME = new LinkedHashMap<Integer, String>();

    static final int FLOWER = 0, POT = 1, ANIMAL = 2, TOY = 3, WORM = 4, FERTILIZER = 5, AVATAR = 7,
            SPECIAL = 8, EGG = 9, GIFT = 10;
    /** Toy id of the cloud floor bought to open a new row. */
    static final int FLOOR_ITEM = -99;

    static {
        type(FLOWER, "Hoa", 1, "B:type S:id U:name S:seedType I:gold I:dina S:growTime S:harvestCount I:sellPrice"
                + " S:level S:expReward S:waterInterval Z:flag S:minLevel S:colorId U:desc U:extra I:bonusCoins I:bonusExp");
        row(FLOWER, 0, 1, "Hoa Hồng", 0, 20, 0, 60, 3, 30, 1, 5, 30, true, 1, 0, "Hoa hồng đỏ thắm", "Nở sau 1 phút", 5, 2);
        row(FLOWER, 0, 2, "Hoa Cúc", 0, 35, 0, 90, 3, 50, 1, 8, 40, true, 1, 1, "Hoa cúc vàng", "Nở sau 90 giây", 8, 3);
        row(FLOWER, 0, 3, "Hoa Lan", 0, 80, 1, 150, 4, 120, 3, 15, 60, true, 3, 2, "Hoa lan tím quý", "Nở sau 150 giây", 15, 5);
        row(FLOWER, 0, 4, "Hoa Sen", 0, 0, 3, 240, 5, 300, 5, 30, 90, true, 5, 3, "Hoa sen hồng", "Chỉ mua bằng Dina", 30, 10);

        type(POT, "Chậu", 1, "B:type S:id U:name I:gold I:dina B:seedType S:slotCount S:growthBonus I:requiredExp"
                + " S:waterBonus S:level S:harvestBonus S:expBonus S:moneyBonus Z:flag S:unlockLevel U:desc I:sellPrice");
        row(POT, 1, 1, "Chậu Đất", 50, 0, 1, 1, 0, 0, 0, 1, 0, 0, 0, true, 1, "Chậu đất nung", 20);
        row(POT, 1, 2, "Chậu Sứ", 200, 0, 2, 1, 10, 50, 5, 2, 5, 2, 5, true, 2, "Chậu sứ trắng", 80);
        row(POT, 1, 3, "Chậu Ngọc", 0, 5, 3, 1, 25, 200, 10, 3, 10, 5, 10, true, 4, "Chậu ngọc bích", 200);

        type(ANIMAL, "Động vật", 1, "B:type B:id U:name I:gold I:dina S:seedType S:level B:stageCount S:stageTime"
                + " B:productId Z:flag B:category U:desc");
        row(ANIMAL, 2, 1, "Chim Sẻ", 100, 0, 0, 1, 3, 60, 1, true, 0, "Chim sẻ nhỏ, ăn sâu đất");
        row(ANIMAL, 2, 2, "Bướm", 150, 0, 0, 2, 3, 90, 2, true, 1, "Bướm sặc sỡ, ăn sâu vàng");
        row(ANIMAL, 2, 101, "Thiên Nga", 0, 2, 0, 1, 3, 120, 1, true, 0, "Đôi thiên nga của vườn tình yêu");

        type(TOY, "Trang trí", 1, "B:type B:id U:name I:gold I:dina S:level Z:flag U:url U:desc I:price I:coins"
                + " I:gems B:rarity B:size I:unlockLevel");
        row(TOY, 3, FLOOR_ITEM, "Tầng Mây", 500, 2, 1, true, "", "Mở thêm một tầng mây", 500, 0, 2, 0, 1, 1);
        row(TOY, 3, 1, "Ghế Đá", 60, 0, 1, true, "", "Ghế đá trong vườn", 60, 0, 0, 0, 1, 1);
        row(TOY, 3, 2, "Đèn Lồng", 90, 0, 1, true, "", "Đèn lồng đỏ", 90, 0, 0, 1, 1, 1);
        row(TOY, 3, 3, "Xích Đu", 0, 2, 2, true, "", "Xích đu gỗ", 0, 0, 2, 2, 1, 2);

        type(WORM, "Sâu", 1, "B:type B:id U:name I:gold I:dina S:level Z:flag U:desc");
        row(WORM, 4, 1, "Sâu Đất", 10, 0, 1, true, "Thức ăn cho chim, dùng nâng cấp chậu");
        row(WORM, 4, 2, "Sâu Vàng", 0, 1, 2, true, "Thức ăn quý");

        type(FERTILIZER, "Phân bón", 1, "B:type B:id U:name B:seedType I:gold I:dina S:level Z:flag U:desc");
        row(FERTILIZER, 5, 1, "Phân Xanh", 1, 15, 0, 1, true, "Cây lớn nhanh thêm 20%");
        row(FERTILIZER, 5, 2, "Phân Vàng", 2, 0, 1, 2, true, "Cây lớn nhanh thêm 50%");

        type(AVATAR, "Avatar", 1, "B:type B:id U:name I:gold I:dina Z:flag S:seedType U:desc");
        row(AVATAR, 7, 1, "Cô Gái", 0, 0, true, 1, "Avatar cô gái");
        row(AVATAR, 7, 2, "Chàng Trai", 300, 0, true, 2, "Avatar chàng trai");
        row(AVATAR, 7, 3, "Tiên Nữ", 0, 5, true, 3, "Cây cường hóa: tiên nữ giữ vườn");

        type(SPECIAL, "Đặc biệt", 1, "B:type B:id U:name I:gold I:dina U:desc");
        row(SPECIAL, 8, 1, "Bình Tưới Thần", 0, 2, "Tưới toàn bộ vườn");
        row(SPECIAL, 8, 2, "Găng Tay", 100, 0, "Bắt sâu không mất lượt");

        type(EGG, "Trứng", 1, "B:type S:id U:name I:gold I:dina I:seedType I:price I:coins U:url Z:flag U:desc U:note S:rank");
        row(EGG, 9, 1, "Trứng Rồng", 300, 0, 1, 300, 10, "", true, "Nở ra rồng con", "Ấp 5 phút", 1);
        row(EGG, 9, 2, "Trứng Phượng", 0, 3, 2, 0, 20, "http://www.gameportal.example/trung-phuong", true, "Nở ra phượng hoàng", "Ấp 10 phút", 2);

        type(GIFT, "Quà", 1, "B:type S:id U:name I:seedType U:desc");
        row(GIFT, 10, 1, "Hộp Quà", 1, "Đổi lấy một hoa hồng");
        row(GIFT, 10, 2, "Thiệp Hồng", 2, "Đổi lấy một chậu đất");
    }

    private Catalogue() {
    }

    private static void type(int type, String name, int version, String spec) {
        SPEC.put(type, spec.split(" "));
        ROWS.put(type, new ArrayList<Object[]>());
        NAME.put(type, name);
        VERSION.put(type, version);
    }

    private static void row(int type, Object... values) {
        ROWS.get(type).add(values);
    }

    static Iterable<Integer> types() {
        return SPEC.keySet();
    }

    static String typeName(int type) {
        return NAME.get(type);
    }

    static int version(int type) {
        return VERSION.get(type);
    }

    /** Raises a type's version, so clients holding the old list request it again. */
    static void bump(int type) {
        VERSION.put(type, VERSION.get(type) + 1);
    }

    static List<Object[]> rows(int type) {
        return ROWS.get(type);
    }

    /** The definition of an item, or null. */
    static Object[] find(int type, int id) {
        List<Object[]> list = ROWS.get(type);
        if (list == null) {
            return null;
        }
        for (Object[] r : list) {
            if (((Number) r[1]).intValue() == id) {
                return r;
            }
        }
        return null;
    }

    /** A named field of a definition (0 for a missing one). */
    static int get(int type, int id, String field) {
        Object[] r = find(type, id);
        if (r == null) {
            return 0;
        }
        String[] spec = SPEC.get(type);
        for (int i = 0; i < spec.length; i++) {
            if (spec[i].substring(2).equals(field)) {
                Object v = r[i];
                return v instanceof Boolean ? (((Boolean) v) ? 1 : 0) : ((Number) v).intValue();
            }
        }
        return 0;
    }

    static String name(int type, int id) {
        Object[] r = find(type, id);
        return r == null ? "?" : (String) r[2];
    }

    /** Writes the type's list: a short count, then each definition in its layout. */
    static void writeList(Protocol.Msg m, int type) throws IOException {
        List<Object[]> list = ROWS.get(type);
        String[] spec = SPEC.get(type);
        m.s(list.size());
        for (Object[] r : list) {
            for (int i = 0; i < spec.length; i++) {
                switch (spec[i].charAt(0)) {
                case 'B':
                    m.b(((Number) r[i]).intValue());
                    break;
                case 'S':
                    m.s(((Number) r[i]).intValue());
                    break;
                case 'I':
                    m.i(((Number) r[i]).intValue());
                    break;
                case 'Z':
                    m.z(((Boolean) r[i]).booleanValue());
                    break;
                default:
                    m.u((String) r[i]);
                    break;
                }
            }
        }
    }

    // ---- Big images: a few flat pictures, made once as PNG ----

    private static final int[][] BIG = {
        // index, version, width, height, colour
        {0, 1, 176, 60, 0x4a90d9},
        {1, 1, 120, 80, 0x6fbf4a},
        {2, 1, 120, 80, 0xe0a030},
    };
    private static final Map<Integer, byte[]> PNG = new LinkedHashMap<Integer, byte[]>();

    static int[][] bigImages() {
        return BIG;
    }

    static synchronized byte[] bigImage(int index) throws IOException {
        byte[] data = PNG.get(index);
        if (data == null) {
            int[] entry = BIG[index];
            BufferedImage img = new BufferedImage(entry[2], entry[3], BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(entry[4]));
            g.fillRect(0, 0, entry[2], entry[3]);
            g.setColor(Color.WHITE);
            g.drawRect(2, 2, entry[2] - 5, entry[3] - 5);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            data = out.toByteArray();
            PNG.put(index, data);
        }
        return data;
    }
}
