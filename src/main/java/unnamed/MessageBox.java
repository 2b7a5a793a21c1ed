/*
 * Keeps the messages received and shows them as a scrolling list in the upper half of the screen,
 * with the selected message's wrapped text in a frame below. add puts each new message first. show
 * remembers the screen to return to and selects the newest, and close goes back there. selected is
 * the index of the highlighted message and top the first row shown. clamp keeps selected inside
 * the list and top such that the selected row is visible; it runs after each key move and after
 * each add while the box is on screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The message box: the messages received, newest first, each with its sender and title, and the
 * selected one's text under the list. "Trả lời" chats back to the sender, "Đóng" (or '#', or the
 * close box) goes back to the screen it was opened over.
 */
public final class MessageBox extends Screen {
    private static MessageBox instance;

    /** The messages received, newest first: {sender id, sender name, content, title}. */
    public Vector messages = new Vector();
    private int selected;
    private int top;
    private Screen back;

    private MessageBox() {
        super((byte) 4);
        this.leftCommand = new Button("Trả lời", new Action() {
            public void perform() {
                String[] m = selectedMessage();
                if (m == null) {
                    return;
                }
                Friend sender = new Friend();
                // The sender id was stored with String.valueOf in add, so it parses back to the
                // same number.
                sender.id = Integer.parseInt(m[0]);
                sender.name = m[1];
                new ChatAction(GardenScreen.getInstance(), sender, false).perform();
            }
        });
        this.rightCommand = new Button("Đóng", new Action() {
            public void perform() {
                close();
            }
        });
    }

    public static MessageBox getInstance() {
        if (instance == null) {
            instance = new MessageBox();
        }
        return instance;
    }

    /**
     * Keeps a message received; it goes first in the list.
     */
    public final void add(int senderId, String senderName, String content, String title) {
        // Each message is an array of four strings in the order sender id, sender name, content,
        // title; the reply button and the painter read them by these indexes.
        this.messages.insertElementAt(new String[] {String.valueOf(senderId), senderName, content, title}, 0);
        // Inserting at 0 moves every older message down one place, so the selected index moves
        // with it. For example, with message 2 selected, a new arrival makes it index 3, and
        // selected becomes 3. Off screen this is not needed, because show resets selected to 0.
        if (GameCanvas.currentScreen == this) {
            // the message read stays selected
            this.selected++;
            clamp();
        }
    }

    /**
     * Shows the messages, the newest selected; closing goes back to the screen given.
     */
    public final void show(Screen from) {
        // Opening the box over itself keeps the earlier back screen rather than making the box its
        // own way back.
        if (from != this) {
            this.back = from;
        }
        this.selected = 0;
        this.top = 0;
        GameCanvas.closeMenu();
        onEnter();
    }

    final void close() {
        // back is cleared before leaving, so a stale screen is not kept for the next opening.
        Screen s = this.back;
        this.back = null;
        GameScreens.goBack(this, s);
    }

    private String[] selectedMessage() {
        // With an empty list, clamp leaves selected at 0, so this bound check is what yields null
        // and the "Không có tin nhắn" text.
        if (this.selected < 0 || this.selected >= this.messages.size()) {
            return null;
        }
        return (String[]) this.messages.elementAt(this.selected);
    }

    /** Rows of the list: the upper half of the screen. */
    private static int visibleRows() {
        // Half the height left between the title and the soft keys. For example, with a screen
        // height of 320, soft keys of 20, a title of 20 and a ROW of 20, h is 140 and 7 rows show;
        // at least one row is always kept.
        int h = (GameCanvas.screenHeight - GameCanvas.softKeyHeight - GameScreens.titleHeight()) / 2;
        int rows = h / GameScreens.ROW;
        return rows < 1 ? 1 : rows;
    }

    private void clamp() {
        int count = this.messages.size();
        // On an empty list count - 1 is -1, and the next check lifts it back to 0.
        if (this.selected >= count) {
            this.selected = count - 1;
        }
        if (this.selected < 0) {
            this.selected = 0;
        }
        int rows = visibleRows();
        if (this.selected < this.top) {
            this.top = this.selected;
        }
        // This scrolls so the selected row is the last one visible. For example, with selected 9
        // and 7 rows, top becomes 3 and rows 3 to 9 show.
        if (this.selected >= this.top + rows) {
            this.top = this.selected - rows + 1;
        }
        if (this.top < 0) {
            this.top = 0;
        }
    }

    public final void handleInput() {
        // Flag 11 is the '#' shortcut that closes the box; it is reset so that one press closes it
        // once.
        if (GameCanvas.flags[11]) {
            GameCanvas.flags[11] = false;
            close();
            return;
        }
        if (GameCanvas.pointerDown) {
            if (GameScreens.closeTapped()) {
                close();
                return;
            }
            int y = GameScreens.titleHeight();
            // A tap selects the row under it, counting rows down from the title in the same layout
            // paintScene uses.
            for (int i = this.top; i < this.messages.size() && i < this.top + visibleRows(); i++) {
                if (GameCanvas.hitTest(0, y, GameCanvas.screenWidth, GameScreens.ROW)) {
                    this.selected = i;
                    break;
                }
                y += GameScreens.ROW;
            }
        }
        // Keys 2 and 8 step the selection up and down, and clamp stops it at the ends and scrolls
        // the list.
        if (GameCanvas.keys[2]) {
            GameCanvas.keys[2] = false;
            this.selected--;
            clamp();
        } else if (GameCanvas.keys[8]) {
            GameCanvas.keys[8] = false;
            this.selected++;
            clamp();
        }
        super.handleInput();
    }

    public final void paintScene(Graphics g) {
        int w = GameCanvas.screenWidth;
        GameScreens.paintTitle(g, "Tin nhắn");
        int y = GameScreens.titleHeight();
        for (int i = this.top; i < this.messages.size() && i < this.top + visibleRows(); i++) {
            String[] m = (String[]) this.messages.elementAt(i);
            g.setColor(i == this.selected ? GameScreens.FOCUS_COLOR : GameScreens.ROW_COLOR);
            g.fillRect(2, y + 1, w - 4, GameScreens.ROW - 2);
            g.setColor(GameScreens.BAR_COLOR);
            g.drawRect(2, y + 1, w - 5, GameScreens.ROW - 3);
            // The title is appended to the sender's name only when the message has one.
            String head = m[3].length() > 0 ? m[1] + " - " + m[3] : m[1];
            TextRenderer.drawString(g, head, 6, y + GameScreens.ROW / 2, GameScreens.TEXT_COLOR,
                    Graphics.LEFT | Graphics.VCENTER);
            y += GameScreens.ROW;
        }
        String[] m = selectedMessage();
        // The text frame starts just under the full row area, even when fewer messages than rows
        // are shown.
        int boxTop = GameScreens.titleHeight() + visibleRows() * GameScreens.ROW + 2;
        int boxH = GameCanvas.screenHeight - GameCanvas.softKeyHeight - boxTop - 2;
        Painter.drawFrame(g, 2, boxTop, w - 4, boxH, false);
        if (m == null) {
            TextRenderer.drawString(g, "Không có tin nhắn", w / 2, boxTop + 6, GameScreens.TEXT_COLOR, Graphics.HCENTER);
            return;
        }
        String[] lines = TextRenderer.font.wrap(m[2], w - 16);
        int lh = TextRenderer.font.height();
        int ty = boxTop + 6;
        // Wrapped lines stop at the frame's bottom edge, and longer text is cut off.
        for (int i = 0; i < lines.length && ty + lh <= boxTop + boxH; i++) {
            TextRenderer.drawString(g, lines[i], 8, ty, GameScreens.TEXT_COLOR, Graphics.LEFT);
            ty += lh;
        }
    }
}
