/*
 * Buys an amount of one item with 0 as the last argument, routed by garden kind: 0 to buyItem with
 * true, 3 to buyItem with false, any other to sendBuy. Amounts of zero or less stop with a
 * message. After a request the menu closes, the list screen returns to state 1 and its quantity
 * resets to 1.
 */
package unnamed;

import main.GameCanvas;

final class BuyGoldAction implements Action
{
    private final int amount;
    private final ItemDefinition item;
    
    BuyGoldAction(final GardenFloorScreen gardenFloorScreen, final int amount, final ItemDefinition item)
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
        switch (GardenFloorScreen.gardenType)
        {
            case 0:
            {
                GameManager.getInstance().buyItem(true, this.item.type, this.item.id, this.amount, 0);
                break;
            }
            case 3:
            {
                GameManager.getInstance().buyItem(false, this.item.type, this.item.id, this.amount, 0);
                break;
            }
            default:
            {
                GameManager.getInstance().sendBuy(this.item.type, this.item.id, this.amount, 0);
                break;
            }
        }
        GameCanvas.closeMenu();
        ListScreen.getInstance().setState(false, 1);
        ListScreen.getInstance().quantity = 1;
    }
}
