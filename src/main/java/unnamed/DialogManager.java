package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The canvas's form dialog: a title, labelled text fields and two buttons on the soft keys (left
 * sends, right closes). Up and down move between the fields; fire or a tap edits the focused one
 * in the phone's TextBox.
 */
public final class DialogManager {
    private static DialogManager instance;

    /** The dialog is open. */
    public boolean active;
    /** The first field (the only one of a one-field dialog). */
    public TextField textField;
    public Button okButton;
    public Button closeButton;

    private TextField[] fields;
    private String[] labels;
    private String[] titleLines;
    private int focus;

    private int x;
    private int y;
    private int width;
    private int height;
    private int fieldsTop;

    /**
     * The shared close button of one-field dialogs; it only hides the dialog and runs no action.
     */
    private final Button closeOnly = new Button("Đóng", new Action() {
        public void perform() {
            close();
        }
    });

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    private DialogManager() {
    }

    /**
     * Sets up a form of fields with a label each, send and close buttons and a title.
     */
    public void showInput(TextField[] fields, String[] labels, Button send, Button close, String title) {
        this.fields = fields;
        this.labels = labels;
        this.okButton = send;
        this.closeButton = close;
        // labels needs an entry for each field, or this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i++) {
            fields[i].label = labels[i];
        }
        layout(title);
    }

    /**
     * Sets up a one-field dialog under a message; OK runs the action, the field takes text in the
     * given mode (0 any, 1 numbers, 2 password).
     */
    public void show(String message, Action ok, int mode) {
        TextField field = new TextField();
        field.setMode(mode);
        field.label = "";
        this.fields = new TextField[] { field };
        this.labels = new String[] { "" };
        this.okButton = new Button("OK", ok);
        this.closeButton = closeOnly;
        layout(message);
    }

    private void layout(String title) {
        // fields must not be empty: every layout exposes the first field and moves focus back to
        // it.
        textField = fields[0];
        focus = 0;
        int lineH = TextRenderer.font.height();
        // The box is 8 pixels in from each screen edge, and the title wraps 8 pixels inside the
        // box.
        width = GameCanvas.screenWidth - 16;
        titleLines = TextRenderer.font.wrap(title, width - 16);
        int fieldH = lineH + 6;
        // Example with a 12-pixel font, 2 title lines and 2 unlabelled fields: 10+24+6, plus
        // 2×(18+4), plus 6 = 90.
        height = 10 + titleLines.length * lineH + 6;
        for (int i = 0; i < fields.length; i++) {
            height += (labels[i].length() > 0 ? lineH : 0) + fieldH + 4;
        }
        height += 6;
        x = (GameCanvas.screenWidth - width) / 2;
        // Centred in the space above the soft keys, then clamped to 0 so the top stays on screen.
        y = (GameCanvas.screenHeight - GameCanvas.softKeyHeight - height) / 2;
        if (y < 0) {
            y = 0;
        }
        // This must match where paint starts the fields, because taps are hit-tested against the
        // same offsets.
        fieldsTop = y + 10 + titleLines.length * lineH + 6;
    }

    /**
     * Opens the dialog; it takes the place of a wait notice.
     */
    public void open() {
        active = true;
        // The info box is hidden so a wait notice does not show over the dialog.
        GameCanvas.infoBox.visible = false;
    }

    public void close() {
        active = false;
    }

    public void update() {
        if (GameCanvas.keys[2]) {
            GameCanvas.keys[2] = false;
            // Adding fields.length before subtracting keeps the index non-negative, so up from the
            // first field wraps to the last.
            focus = (focus + fields.length - 1) % fields.length;
        }
        if (GameCanvas.keys[8]) {
            GameCanvas.keys[8] = false;
            focus = (focus + 1) % fields.length;
        }
        if (GameCanvas.pointerDown) {
            int lineH = TextRenderer.font.height();
            int fy = fieldsTop;
            for (int i = 0; i < fields.length; i++) {
                if (labels[i].length() > 0) {
                    fy += lineH;
                }
                // This uses the same step as paint: a label line if there is one, a field box of
                // lineH + 6, then a 4-pixel gap.
                if (GameCanvas.hitTest(x + 8, fy, width - 16, lineH + 6)) {
                    focus = i;
                    // A tap focuses the field and raises fire, so the same frame opens it for
                    // editing.
                    GameCanvas.keys[5] = true;
                    break;
                }
                fy += lineH + 6 + 4;
            }
        }
        if (GameCanvas.keys[5]) {
            GameCanvas.keys[5] = false;
            new ActionReturnToMain(fields[focus]).perform();
        }
    }

    public void paint(Graphics g) {
        int lineH = TextRenderer.font.height();
        PanelRenderer.drawPanel(g, x, y, width, height, 7);
        int ty = y + 10;
        for (int i = 0; i < titleLines.length; i++) {
            TextRenderer.drawString(g, titleLines[i], GameCanvas.centerX, ty, 10241037, Graphics.HCENTER);
            ty += lineH;
        }
        int fy = fieldsTop;
        for (int i = 0; i < fields.length; i++) {
            if (labels[i].length() > 0) {
                TextRenderer.drawString(g, labels[i], x + 8, fy, 10241037, Graphics.LEFT);
                fy += lineH;
            }
            fields[i].paint(g, x + 8, fy, width - 16, lineH + 6, i == focus);
            // The clip is reset after every field so the next label and field draw in full.
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            fy += lineH + 6 + 4;
        }
    }
}
