package unnamed;

import main.GameCanvas;

/**
 * Closes the enhance panel; built for the garden ("Đóng" in its menus) it closes the canvas menu.
 */
final class CloseAction
    implements Action
{

    CloseAction(EnhancePanel enhancepanel)
    {
        panel = enhancepanel;
    }

    CloseAction(GardenScreen gardenScreen)
    {
    }

    public final void perform()
    {
        if (panel == null)
        {
            GameCanvas.closeMenu();
            return;
        }
        panel.close();
    }

    private EnhancePanel panel;
}
