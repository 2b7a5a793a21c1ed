/*
 * Menu action that shows the ShopScreen singleton and then closes the canvas menu; the constructor
 * argument is ignored.
 */
package unnamed;

import main.GameCanvas;

final class ActionClaimReward implements Action
{

    ActionClaimReward(HighlightTaskScreen highlighttaskscreen)
    {
    }

    public final void perform()
    {
        ShopScreen.getInstance().show();
        GameCanvas.closeMenu();
    }
}
