package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * One playing card of the table: value / 4 is the rank (0 is a three, 12 a two) and value % 4 the
 * suit; it slides from where it is towards its target.
 */
public final class Card
{

    public Card(byte value)
    {
        this.value = value;
        // A new card comes from the middle of the table.
        x = targetX = GameCanvas.centerX;
        y = targetY = GameCanvas.centerY;
    }

    /**
     * Moves half the way to the target each frame, snapping on the last pixel.
     */
    public final void update()
    {
        int dx = targetX - x;
        int dy = targetY - y;
        // Halving a gap of 10 gives 5, 7, 8, 9 and then the snap to 10. Without the snap a gap of
        // 1 would never close, since 1 / 2 is 0.
        x = (dx > 1 || dx < -1) ? x + dx / 2 : targetX;
        y = (dy > 1 || dy < -1) ? y + dy / 2 : targetY;
    }

    /**
     * Draws the card face, the size of the card image: the rank in the top left corner and the suit below it,
     * red for diamonds and hearts.
     */
    public final void paint(Graphics g)
    {
        // The face takes its size from the shared card image, even though it is drawn by hand.
        int w = SpriteAssets.instance.cardImage.getWidth();
        int h = SpriteAssets.instance.cardImage.getHeight();
        g.setColor(0xffffff);
        g.fillRect(x, y, w, h);
        g.setColor(0x404040);
        g.drawRect(x, y, w - 1, h - 1);
        int suit = value % 4;
        // Suits 2 and 3 (diamonds and hearts) are red; 0 and 1 are black.
        g.setColor(suit >= 2 ? 0xd00000 : 0x000000);
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(font);
        // value / 4 must stay within 0..12 (value 0..51); a larger value throws an index error
        // here.
        g.drawString(RANKS[value / 4], x + 2, y + 1, Graphics.TOP | Graphics.LEFT);
        // The suit sits one font line below the rank.
        drawSuit(g, suit, x + 2, y + font.getHeight() + 2);
    }

    /**
     * Draws the suit as a small 7 pixel shape: 0 spades, 1 clubs, 2 diamonds, 3 hearts.
     */
    private static void drawSuit(Graphics g, int suit, int sx, int sy)
    {
        switch(suit)
        {
        case 0:
            g.fillTriangle(sx + 3, sy, sx, sy + 4, sx + 6, sy + 4);
            g.fillArc(sx, sy + 2, 4, 4, 0, 360);
            g.fillArc(sx + 3, sy + 2, 4, 4, 0, 360);
            g.fillRect(sx + 3, sy + 4, 1, 3);
            break;

        case 1:
            g.fillArc(sx + 2, sy, 3, 3, 0, 360);
            g.fillArc(sx, sy + 2, 3, 3, 0, 360);
            g.fillArc(sx + 4, sy + 2, 3, 3, 0, 360);
            g.fillRect(sx + 3, sy + 3, 1, 4);
            break;

        case 2:
            g.fillTriangle(sx + 3, sy, sx, sy + 3, sx + 6, sy + 3);
            g.fillTriangle(sx, sy + 3, sx + 6, sy + 3, sx + 3, sy + 7);
            break;

        // Takes 3 and any other value, drawing a heart.
        default:
            g.fillArc(sx, sy, 4, 4, 0, 360);
            g.fillArc(sx + 3, sy, 4, 4, 0, 360);
            g.fillTriangle(sx, sy + 2, sx + 7, sy + 2, sx + 3, sy + 7);
            break;
        }
    }

    /**
     * Indexed by value / 4, from three at 0 up to two at 12.
     */
    private static final String RANKS[] = {
        "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "2"
    };
    public byte value;
    public int x;
    public int y;
    public int targetX;
    public int targetY;
}
