/*
 * Command handler for a native TextBox that edits a TextField. An OK command copies the box's text
 * into the field. Every command then makes TextField.mainScreen current again and switches it to
 * full-screen mode.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextBoxCommandListener implements CommandListener
{

    TextBoxCommandListener(TextField textField, TextBox textBox)
    {
        owner = textField;
        tb = textBox;
    }


    public final void commandAction(Command command, Displayable displayable)
    {
        // Only the exact label OK saves; any other label discards the typed text.
        if(command.getLabel().equals("OK"))
            owner.setText(tb.getString());
        Display.getDisplay(TextField.midlet).setCurrent(TextField.mainScreen);
        ((Canvas)TextField.mainScreen).setFullScreenMode(true);
    }

    private final TextBox tb;
    private TextField owner;
}
