/*
 * Asks the device platform to open the stored URL and then ends the MIDlet. If the platform throws
 * ConnectionNotFoundException, the stack trace is printed and the MIDlet keeps running.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import main.GameCanvas;
import main.SkyGardenMidlet;

final class OpenUrlAction
    implements Action
{

    OpenUrlAction(Screen screen, String s)
    {
        url = s;
    }

    public final void perform()
    {
        try
        {
            GameCanvas.closeMenu();
            SkyGardenMidlet.instance.platformRequest(url);
            SkyGardenMidlet.instance.notifyDestroyed();
            return;
        }
        catch(ConnectionNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    private final String url;
}
