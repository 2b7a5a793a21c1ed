/*
 * Dismisses the buy menu and returns the list screen to state 1 without buying.
 */
package unnamed;

import main.GameCanvas;

final class ClosePopupAction implements Action
{
    ClosePopupAction(final GardenFloorScreen board)
    {
    }
    
    public final void perform()
    {
        GameCanvas.closeMenu();
        ListScreen.getInstance().setState(false, 1);
    }
}
