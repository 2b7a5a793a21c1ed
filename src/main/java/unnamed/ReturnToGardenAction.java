/*
 * Runs after a new floor is bought: resets the list screen if it is showing, adds the row to the
 * garden through addRow, then closes the menu.
 */
package unnamed;

import main.GameCanvas;

final class ReturnToGardenAction implements Action
{
    private GardenFloorScreen board;
    
    ReturnToGardenAction(final GardenFloorScreen board)
    {
        this.board = board;
    }
    
    public final void perform()
    {
        if (GameCanvas.currentScreen instanceof ListScreen)
        {
            ListScreen.getInstance().setState(false, 1);
            ListScreen.getInstance().reset();
        }
        this.board.addRow();
        GameCanvas.closeMenu();
    }
}
