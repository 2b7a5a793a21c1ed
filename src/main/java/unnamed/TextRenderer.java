/*
 * Wraps one small proportional Font to measure text, wrap it greedily into lines, and draw it
 * plain or outlined. Both draw paths set the font and colour on the Graphics and leave them set.
 * They turn VCENTER into TOP with y raised by half the line height, since MIDP drawString rejects
 * VCENTER for text.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's font: measures and wraps text, and draws it plain or outlined. Anchors are the
 * Graphics ones; VCENTER centres the line on y.
 */
public final class TextRenderer {
    /** Colour of the game's text. */
    private static final int TEXT_COLOR = 10241037;

    public static final TextRenderer font = new TextRenderer(Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_PLAIN, Font.SIZE_SMALL));

    private final Font face;

    private TextRenderer(Font face) {
        this.face = face;
    }

    public int height() {
        return face.getHeight();
    }

    public int width(String s) {
        return face.stringWidth(s);
    }

    /**
     * Splits text into lines no wider than maxWidth, breaking at spaces where it can and at every
     * '\n'.
     */
    public String[] wrap(String text, int maxWidth) {
        Vector lines = new Vector();
        int start = 0;
        int len = text.length();
        // The loop runs while start <= len so text after the last '\n', even empty, is still
        // wrapped: "a\n" gives "a" and "", and an empty text gives one empty line.
        while (start <= len) {
            int nl = text.indexOf('\n', start);
            int end = nl < 0 ? len : nl;
            wrapParagraph(text.substring(start, end), maxWidth, lines);
            start = end + 1;
        }
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }

    private void wrapParagraph(String p, int maxWidth, Vector lines) {
        if (p.length() == 0 || face.stringWidth(p) <= maxWidth) {
            lines.addElement(p);
            return;
        }
        int lineStart = 0;
        while (lineStart < p.length()) {
            int end = lineStart;
            int lastSpace = -1;
            // Grows the line one char at a time while the run from lineStart still fits,
            // remembering the last space seen.
            while (end < p.length() && face.substringWidth(p, lineStart, end - lineStart + 1) <= maxWidth) {
                if (p.charAt(end) == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            if (end >= p.length()) {
                lines.addElement(p.substring(lineStart));
                return;
            }
            // Breaks at the last space that fit; with none the word is cut where it overflowed,
            // and if not one char fits one is taken anyway so the loop advances. With room for
            // four chars of "ab cd", end stops at 4 with lastSpace 2, giving "ab" then "cd".
            if (lastSpace > lineStart) {
                end = lastSpace;
            } else if (end == lineStart) {
                end = lineStart + 1;
            }
            lines.addElement(p.substring(lineStart, end).trim());
            lineStart = end;
            // Spaces at the break are skipped so the next line does not start with one.
            while (lineStart < p.length() && p.charAt(lineStart) == ' ') {
                lineStart++;
            }
        }
    }

    public static void drawString(Graphics g, String s, int x, int y, int color, int anchor) {
        g.setFont(font.face);
        g.setColor(color);
        g.drawString(s, x, lineY(y, anchor), lineAnchor(anchor));
    }

    /**
     * Draws s in color with a one-pixel outline in outline.
     */
    public static void drawText(Graphics g, String s, int x, int y, int color, int outline, int anchor) {
        g.setFont(font.face);
        int ly = lineY(y, anchor);
        int a = lineAnchor(anchor);
        // The outline is the string drawn one pixel left, right, up and down; the real colour is
        // drawn last, on top.
        g.setColor(outline);
        g.drawString(s, x - 1, ly, a);
        g.drawString(s, x + 1, ly, a);
        g.drawString(s, x, ly - 1, a);
        g.drawString(s, x, ly + 1, a);
        g.setColor(color);
        g.drawString(s, x, ly, a);
    }

    public static void drawText(Graphics g, String s, int x, int y, int anchor) {
        drawString(g, s, x, y, TEXT_COLOR, anchor);
    }

    private static int lineY(int y, int anchor) {
        // With a 14-pixel line, y 100 and VCENTER give a top at 93.
        return (anchor & Graphics.VCENTER) != 0 ? y - font.face.getHeight() / 2 : y;
    }

    private static int lineAnchor(int anchor) {
        // VCENTER is outside the vertical mask, so it becomes TOP here; a missing part defaults to
        // LEFT or TOP.
        int h = anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT);
        int v = anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE);
        if (h == 0) {
            h = Graphics.LEFT;
        }
        if (v == 0) {
            v = Graphics.TOP;
        }
        return h | v;
    }
}
