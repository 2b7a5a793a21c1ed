/*
 * Shows a fixed message on the canvas; ActionSendCard passes it to sendSms as the last callback.
 */
package unnamed;

import main.GameCanvas;

final class ActionSendFailure implements Action
{

    ActionSendFailure(ActionSendCard actionsendcard)
    {
    }

    public final void perform()
    {
        GameCanvas.showMessage("G\u1eedi tin nh\u1eafn th\u1ea5t b\u1ea1i");
    }
}
