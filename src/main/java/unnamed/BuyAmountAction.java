/*
 * Buys a chosen amount of one item, stopping with a message when the amount is zero or less;
 * unlike the gold and dina actions it calls buyItem with false and 0 whatever the gardenType. It
 * then closes the menu and resets the list quantity to 1.
 */
package unnamed;

import main.GameCanvas;

final class BuyAmountAction implements Action
{
    private final int amount;
    private final ItemDefinition item;
    
    BuyAmountAction(final GardenFloorScreen gardenFloorScreen, final int amount, final ItemDefinition item)
    {
        this.amount = amount;
        this.item = item;
    }
    
    public final void perform()
    {
        if (this.amount <= 0)
        {
            GameCanvas.showMessage("Số lượng mua phải lớn hơn 0");
            return;
        }
        GameManager.getInstance().buyItem(false, this.item.type, this.item.id, this.amount, 0);
        GameCanvas.closeMenu();
        ListScreen.getInstance().setState(false, 1);
        ListScreen.getInstance().quantity = 1;
    }
}
