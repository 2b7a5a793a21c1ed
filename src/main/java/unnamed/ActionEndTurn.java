/*
 * Menu action that refreshes one screen and then closes the menu: GardenScreen when gardenType is
 * 0, MapScreen when it is 2, otherwise BattleScreen when GameState.mode is 1, else GameScreens.
 */
package unnamed;

import main.GameCanvas;

final class ActionEndTurn implements Action
{

    ActionEndTurn(HighlightTaskScreen highlighttaskscreen)
    {
    }

    public final void perform()
    {
        if(GardenFloorScreen.gardenType == 0)
            GardenScreen.getInstance().refresh();
        else
        if(GardenFloorScreen.gardenType == 2)
            MapScreen.getInstance().refresh();
        else
        if(GameState.mode == 1)
            BattleScreen.getInstance().refresh();
        else
            GameScreens.getInstance().refresh();
        GameCanvas.closeMenu();
    }
}
