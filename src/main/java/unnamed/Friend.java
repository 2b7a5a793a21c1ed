package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A player as others see him: a friend, a ranked player, a garden's owner under whose header the
 * garden shows, or a seat of the card table. Chat and table words show for a few seconds.
 */
public class Friend {
    /** How long a chat line or a table word stays up, in milliseconds. */
    private static final long SHOW_TIME = 5000;

    public int id;
    /** Id of the player on a table seat; -1 for an empty seat. */
    public int playerId = -1;
    public String name = "";
    public int level;
    public int exp;
    /** Experience the current level takes. */
    public int maxExp;
    /** [0] gold, [1] dina. */
    public int[] money = new int[2];
    public boolean isFriend;
    public boolean isOwner;
    public boolean isReady;
    public ImageDrawer avatar;
    /** The avatar item the player wears; -1 for the default look. */
    public int avatarId = -1;
    /** Size of the header box. */
    public int width = 120;
    public int height = 34;
    /** State of each cloud floor the player has bought, by its id (0 own garden, 1 love garden). */
    public Hashtable gardenStates = new Hashtable();
    /** Length of the header's experience bar, set by updateStats. */
    protected int expBar;
    private String chat;
    private long chatUntil;
    private String words;
    private long wordsUntil;

    public Friend() {
    }

    /**
     * Puts on the avatar avatarId: the header and the table seat show its look, one of the four
     * avatar pictures (the first for the default look).
     */
    public void wearAvatar(int avatarId) {
        this.avatarId = avatarId;
        Image[] looks = SpriteAssets.instance.avatarImages;
        // A negative id takes the first picture and other ids wrap; with 4 pictures, id 6 takes
        // picture 2.
        this.avatar = new ImageDrawer(looks[avatarId < 0 ? 0 : avatarId % looks.length]);
    }

    public void setGardenState(int id, int state) {
        // A later state for the same id replaces the earlier one.
        this.gardenStates.put(new Integer(id), new Integer(state));
    }

    /** Works out the header's experience bar from exp and maxExp. */
    public void updateStats() {
        int full = this.width - 8;
        // Capped at width - 8, and 0 when maxExp is 0; width 120 with exp 30 of 100 gives
        // 112×30/100 = 33.
        this.expBar = this.maxExp > 0 ? Math.min(full, this.exp * full / this.maxExp) : 0;
    }

    /** Shows a chat line under the header for a while. */
    public void showChat(String text) {
        this.chat = text;
        // Each call replaces the previous line and restarts the 5-second window.
        this.chatUntil = System.currentTimeMillis() + SHOW_TIME;
    }

    /** Shows a word said at the card table beside the seat for a while. */
    public void say(String text) {
        this.words = text;
        this.wordsUntil = System.currentTimeMillis() + SHOW_TIME;
    }

    private static Font font() {
        // Fetched on each use, so sizes follow the small system font.
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    private static void bubble(Graphics g, String text, int x, int y, int w) {
        Font f = font();
        int h = f.getHeight() + 4;
        g.setColor(16777215);
        g.fillRoundRect(x, y, w, h, 6, 6);
        g.setColor(2254472);
        g.drawRoundRect(x, y, w, h, 6, 6);
        g.setFont(f);
        // The caller's clip is saved and restored, so the text is cut to the bubble only for this
        // draw.
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.clipRect(x + 2, y, w - 4, h);
        g.drawString(text, x + 3, y + 2, Graphics.TOP | Graphics.LEFT);
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * Paints the header box at x, y: the avatar, the name, the level with the gold and dina,
     * the experience bar, and the chat line under it while it shows.
     */
    public void paintHeader(Graphics g, int x, int y) {
        Font f = font();
        g.setColor(16640197);
        g.fillRoundRect(x, y, this.width, this.height, 8, 8);
        g.setColor(10241037);
        g.drawRoundRect(x, y, this.width, this.height, 8, 8);
        int tx = x + 4;
        if (this.avatar != null) {
            // The avatar is cut to at most height - 4 wide so a wide picture does not cover the
            // name.
            int side = Math.min(this.avatar.bounds.width, this.height - 4);
            int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
            g.clipRect(x + 2, y + 2, side, this.height - 4);
            this.avatar.draw(g, x + 2, y + 2);
            g.setClip(cx, cy, cw, ch);
            // The name and money start 2 pixels right of the avatar.
            tx += side + 2;
        }
        g.setFont(f);
        g.drawString(this.name, tx, y + 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("Lv" + this.level + "  " + this.money[0] + "g  " + this.money[1] + "d", tx, y + 2 + f.getHeight(), Graphics.TOP | Graphics.LEFT);
        g.setColor(65280);
        // The bar sits 4 pixels above the box's bottom and is as long as updateStats made it; 0
        // until that is first called.
        g.fillRect(x + 4, y + this.height - 4, this.expBar, 2);
        // Expiry is checked at paint time; an expired line is kept but not drawn.
        if (this.chat != null && System.currentTimeMillis() < this.chatUntil) {
            bubble(g, this.chat, x, y + this.height + 2, this.width);
        }
    }

    /**
     * Paints what the seat's player last said, w wide, beside the seat at x, y on the given
     * side of the table: 0 bottom (above the seat), 1 left (to its right), 2 top (below it),
     * 3 right (to its left).
     */
    public void drawSeat(Graphics g, int x, int y, int side, int w) {
        if (this.words == null || System.currentTimeMillis() >= this.wordsUntil) {
            return;
        }
        // Without an avatar the seat counts as 40 by 40.
        int seatW = this.avatar != null ? this.avatar.bounds.width + 12 : 40;
        int seatH = this.avatar != null ? this.avatar.bounds.height + 24 : 40;
        int h = font().getHeight() + 4;
        switch (side) {
        case 0:
            // Above the seat: the bubble's height plus a 2-pixel gap.
            bubble(g, this.words, x, y - h - 2, w);
            break;
        case 1:
            bubble(g, this.words, x + seatW + 4, y, w);
            break;
        case 2:
            bubble(g, this.words, x, y + seatH + 4, w);
            break;
        // Any side other than 0 to 2 is drawn as the right side.
        default:
            bubble(g, this.words, x - w - 4, y, w);
            break;
        }
    }
}
