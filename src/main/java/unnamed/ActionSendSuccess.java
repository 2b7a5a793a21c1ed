/*
 * Shows a fixed message on the canvas; ActionSendCard passes it to sendSms as the second-to-last
 * callback.
 */
package unnamed;

import main.GameCanvas;

final class ActionSendSuccess implements Action
{

    ActionSendSuccess(ActionSendCard actionsendcard)
    {
    }

    public final void perform()
    {
        GameCanvas.showMessage("G\u1eedi tin nh\u1eafn th\u00e0nh c\u00f4ng");
    }
}
