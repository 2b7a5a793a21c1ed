package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * A text field drawn on the canvas and edited in the phone's TextBox: OK keeps the typed text,
 * any other command drops it, and the canvas comes back. Modes: 0 any text, 1 numbers, 2 a
 * password.
 */
public final class TextField {
    /** The MIDlet whose display shows the TextBox. */
    public static MIDlet midlet;
    /** The canvas the display returns to after editing. */
    public static Displayable mainScreen;

    /** Title of the TextBox. */
    String label = "";
    private String text = "";
    private int mode;
    private int maxLength = 50;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Opens the phone's TextBox on the field's text.
     */
    public void activate() {
        // Any mode other than 1 or 2 allows any text.
        int constraints = javax.microedition.lcdui.TextField.ANY;
        if (mode == 1) {
            constraints = javax.microedition.lcdui.TextField.NUMERIC;
        } else if (mode == 2) {
            constraints = javax.microedition.lcdui.TextField.ANY | javax.microedition.lcdui.TextField.PASSWORD;
        }
        // Cut to maxLength first: the TextBox constructor throws IllegalArgumentException when the
        // text is longer than the maximum size.
        String start = text.length() > maxLength ? text.substring(0, maxLength) : text;
        TextBox tb = new TextBox(label, start, maxLength, constraints);
        tb.addCommand(new Command("OK", Command.OK, 1));
        tb.addCommand(new Command("Hủy", Command.CANCEL, 2));
        // The listener gets both the field and the box so it can copy the text back.
        tb.setCommandListener(new TextBoxCommandListener(this, tb));
        // The TextBox replaces the canvas until one of its commands is chosen.
        Display.getDisplay(midlet).setCurrent(tb);
    }

    /**
     * Draws the field's box at x, y (a password as stars), framed thicker when focused.
     */
    void paint(Graphics g, int x, int y, int w, int h, boolean focused) {
        // White fill behind the text.
        g.setColor(16777215);
        g.fillRect(x, y, w, h);
        g.setColor(focused ? 16038504 : 8143113);
        g.drawRect(x, y, w - 1, h - 1);
        if (focused) {
            // A second rectangle one pixel inside makes the focused frame two pixels thick.
            g.drawRect(x + 1, y + 1, w - 3, h - 3);
        }
        String shown = text;
        if (mode == 2) {
            StringBuffer sb = new StringBuffer();
            // One star per character: the length shows, the text does not.
            for (int i = 0; i < text.length(); i++) {
                sb.append('*');
            }
            shown = sb.toString();
        }
        // Keeps long text 2 pixels inside the left and right edges.
        g.setClip(x + 2, y, w - 4, h);
        // The text starts 4 pixels from the left edge.
        TextRenderer.drawString(g, shown, x + 4, y + h / 2, 0, Graphics.LEFT | Graphics.VCENTER);
    }
}
