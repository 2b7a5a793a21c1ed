/*
 * Drives the running game through the emulator to check text fields edited in the phone's TextBox,
 * where only OK keeps the typed text. It also checks MessageDialog, whose options switch by arrow
 * keys or drags along the button row and whose button runs the chosen one. Helpers open a TextBox
 * and fire one of its commands by label, read a dialog's private layout by reflection, and drag
 * along a row.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import main.GameCanvas;
import org.junit.Test;
import org.microemu.device.ui.CommandUI;

/** H1 text fields in the phone's TextBox, H2 message dialogs. */
public class DialogTest {
    /**
     * The last TextBox opened, kept so a test can check its constraints.
     */
    private static TextBox box;

    /** Fire opens the focused field's TextBox; types, runs the command; gives its title and opening text. */
    private static String edit(String text, String command) {
        Game.key(Game.FIRE);
        Game.waitFor("text box", () -> Game.display().getCurrent() instanceof TextBox);
        TextBox tb = box = (TextBox) Game.display().getCurrent();
        // Returns title and opening text joined: "MK cũ:" means the field opened empty, "MK
        // cũ:123456" that the kept text came back.
        String before = tb.getTitle() + tb.getString();
        tb.setString(text);
        // Clearing full-screen mode here makes the check after the return show that going back to
        // the canvas turns it on again.
        GameCanvas.instance.setFullScreenMode(false);
        // Fires the command with the given label through the display, which runs the box's
        // listener.
        for (Object o : Game.display().getCurrentUI().getCommandsUI()) {
            Command c = ((CommandUI) o).getCommand();
            if (c.getLabel().equals(command)) {
                Game.display().commandAction(c, tb);
            }
        }
        Game.waitFor("canvas", () -> Game.display().getCurrent() == GameCanvas.instance);
        assertTrue(Game.display().isFullScreenMode());
        return before;
    }

    private static int row(MessageDialog d) throws Exception {
        int r = 0;
        for (String name : new String[] {"y", "height"}) {
            Field f = MessageDialog.class.getDeclaredField(name);
            f.setAccessible(true);
            r += f.getInt(d);
        }
        // Bottom of the dialog (y + height) minus 10: a y inside the button row, used for taps and
        // drags.
        return r - 10;
    }

    private static void drag(int x0, int x1, int y) {
        Game.display().pointerPressed(x0, y);
        Game.display().pointerDragged((x0 + x1) / 2, y);
        Game.display().pointerReleased(x1, y);
        Game.frames(3);
    }

    @Test
    public void fieldsEditInTheTextBoxOkKeepsOtherCommandsDrop() throws Exception {
        Game.ownGarden();
        Game.frames(25);
        Game.closeAll();
        Game.key(Game.SOFT_LEFT);
        // Twice: wait for the menu, move down one entry and choose it, which reaches the password
        // form.
        for (int i = 0; i < 2; i++) {
            Game.waitFor("menu", () -> GameCanvas.popupMenu.open);
            Game.key(Game.DOWN);
            Game.key(Game.FIRE);
        }
        Game.waitFor("password form", () -> GameCanvas.dialog.active);
        assertEquals("MK cũ:", edit("123456", "OK"));
        assertTrue((box.getConstraints() & javax.microedition.lcdui.TextField.PASSWORD) != 0);
        assertEquals("123456", GameCanvas.dialog.textField.getText());
        Game.key(Game.DOWN);
        assertEquals("MK mới:", edit("abc", "Hủy"));
        // Reopening after the cancel still shows an empty field, so "abc" was dropped.
        assertEquals("MK mới:", edit("", "Hủy"));
        Game.key(Game.UP);
        assertEquals("MK cũ:123456", edit("xyz", "Hủy"));
        assertEquals("123456", GameCanvas.dialog.textField.getText());
        Game.key(Game.SOFT_RIGHT);
        assertFalse(GameCanvas.dialog.active);
    }

    @Test
    public void optionsSwitchByKeysAndDragsAndTheButtonRunsTheChosenOne() throws Exception {
        Game.atSelectScreen();
        Game.key(Game.SOFT_LEFT);
        Game.waitForMessage("thoát");
        MessageDialog d = (MessageDialog) GameCanvas.activeMenu;
        assertTrue(d.button.action instanceof ExitConfirmAction);
        // With two options RIGHT wraps from the last back to the first, and LEFT steps back.
        Game.key(Game.RIGHT);
        assertSame(Popup.closeAction, d.button.action);
        Game.key(Game.RIGHT);
        assertTrue(d.button.action instanceof ExitConfirmAction);
        Game.key(Game.LEFT);
        assertSame(Popup.closeAction, d.button.action);
        int y = row(d);
        // Each drag along the row switches to the other option.
        drag(20, 200, y);
        assertTrue(d.button.action instanceof ExitConfirmAction);
        drag(200, 20, y);
        assertSame(Popup.closeAction, d.button.action);
        Game.key(Game.FIRE);
        assertNull(GameCanvas.activeMenu);
        assertSame(SelectScreen.getInstance(), GameCanvas.currentScreen);
        assertTrue(GameManager.getInstance().isConnected());
    }

    @Test
    public void oneButtonMessageAndMessageWithImage() throws Exception {
        Game.atSelectScreen();
        String text = "Bạn đã cường hóa được: Hoa hồng. Hãy qua vườn cảnh vệ nhận vật phẩm";
        GameCanvas.showMessage(text);
        MessageDialog d = (MessageDialog) GameCanvas.activeMenu;
        // A one-button dialog ignores a tap left of centre and closes on one at the centre.
        Game.tap(30, row(d));
        assertSame(d, GameCanvas.activeMenu);
        Game.tap(GameCanvas.centerX, row(d));
        assertNull(GameCanvas.activeMenu);

        int[] ran = {0};
        GameCanvas.showItemDialog(text, () -> ran[0]++, null, ItemStore.getInstance().getAvatar(3));
        d = (MessageDialog) GameCanvas.activeMenu;
        Field f = MessageDialog.class.getDeclaredField("lines");
        f.setAccessible(true);
        // The lines are read before showMessage replaces activeMenu; activeMenu is then set back
        // so FIRE reaches this dialog and runs its action once.
        String[] lines = (String[]) f.get(d);
        GameCanvas.showMessage(text);
        assertTrue("wrapped beside the image", lines.length > ((String[]) f.get(GameCanvas.activeMenu)).length);
        GameCanvas.activeMenu = d;
        f = MessageDialog.class.getDeclaredField("icon");
        f.setAccessible(true);
        assertSame(ItemStore.getInstance().getAvatar(3), f.get(d));
        Game.key(Game.FIRE);
        assertEquals(1, ran[0]);
    }

    @Test
    public void aDialogShownAgainLeavesTheCallersOptions() throws Exception {
        Game.start();
        Vector options = new Vector();
        options.addElement(new Button("Có", Popup.closeAction));
        options.addElement(new Button("Không", Popup.closeAction));
        MessageDialog d = new MessageDialog();
        // Two shows with the caller's vector, then one with null, must leave its two buttons in
        // place.
        d.show("Bạn có muốn thoát không?", new Button("Có", null), options);
        d.show("Bạn có muốn thoát không?", new Button("Có", null), options);
        d.show("OK", new Button("OK", null), null);
        assertEquals(2, options.size());
    }
}
