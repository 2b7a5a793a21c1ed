/*
 * Plants the focused enhancement tree from EnhancePanel into a garden pot. It uses the garden's
 * focused pot if that pot is empty, or else the pot that findEmptyPot returns. A result at or past
 * potCount means the garden is full.
 */
package unnamed;

import main.GameCanvas;

final class UseEnhanceAction
    implements Action
{

    UseEnhanceAction(EnhancePanel enhancepanel)
    {
        panel = enhancepanel;
    }

    public final void perform()
    {
        if(panel.itemCount <= 0 || panel.focusIndex >= panel.itemCount)
        {
            GameCanvas.showMessage("Trong kho bạn hết chậu!");
            return;
        }
        Avatar tree = (Avatar)panel.items.elementAt(panel.focusIndex);
        int pot = FlowerGarden.getInstance().focusIndex;
        // an occupied pot falls back to the first empty one
        if(FlowerGarden.getInstance().pots[pot].flowerId >= 0)
            pot = FlowerGarden.getInstance().findEmptyPot();
		if (pot >= FlowerGarden.getInstance().potCount)
		{
			GameCanvas.showMessage("Vườn bạn đã đầy hoa.");
			return;
		}
		// The tree is read before close because close sets the panel's items to null; focusIndex
		// stays intact, so plantFlower still gets it.
		this.panel.close();
		FlowerGarden.getInstance().plantFlower(tree, panel.focusIndex, pot);
    }

    private EnhancePanel panel;
}
