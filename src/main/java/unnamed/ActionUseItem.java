/*
 * Menu action that sends request code 1 through GameManager, calls the player's updateItem with
 * the stored index and 1, then closes the menu.
 */
package unnamed;

import main.GameCanvas;
import main.SkyGardenMidlet;

final class ActionUseItem implements Action
{

    ActionUseItem(HighlightTaskScreen highlighttaskscreen, int i)
    {
        foodIndex = i;
    }

    public final void perform()
    {
        GameManager.getInstance().sendRequest((byte)1);
        SkyGardenMidlet.player.updateItem(foodIndex, 1);
        GameCanvas.closeMenu();
    }

    private final int foodIndex;
}
