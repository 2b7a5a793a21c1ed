/*
 * Confirms the floor-unlock purchase: garden kinds 0 and 3 go through buyFloor, its flag true only
 * for kind 0, every other kind through buyEggFloor, then the menu closes.
 */
package unnamed;

import main.GameCanvas;

final class BuyConfirmAction implements Action
{
    BuyConfirmAction(final GardenFloorScreen board)
    {
    }
    
    public final void perform()
    {
        switch (GardenFloorScreen.gardenType)
        {
            case 0:
            case 3:
            {
                GameManager.getInstance().buyFloor(GardenFloorScreen.gardenType == 0, 0);
                break;
            }
            default:
            {
                GameManager.getInstance().buyEggFloor(0);
                break;
            }
        }
        GameCanvas.closeMenu();
    }
}
