/*
 * Menu action that sends request code 2 through GameManager and then closes the menu.
 */
package unnamed;

import main.GameCanvas;

final class ActionUseSkill implements Action
{

    ActionUseSkill(HighlightTaskScreen highlighttaskscreen)
    {
    }

    public final void perform()
    {
        GameManager.getInstance().sendRequest((byte)2);
        GameCanvas.closeMenu();
    }
}
