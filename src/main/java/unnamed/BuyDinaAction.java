/*
 * Buys an amount of one item, passing 1 as the last argument where BuyGoldAction passes 0; amounts
 * of zero or less only show a message. Garden kind 0 calls buyItem with true, kind 3 calls it with
 * false, and every other kind goes through sendBuy, after which the menu closes and the list
 * screen goes back to state 1.
 */
package unnamed;

import main.GameCanvas;

final class BuyDinaAction implements Action
{
    private final int amount;
    private final ItemDefinition item;
    
    BuyDinaAction(final GardenFloorScreen gardenFloorScreen, final int amount, final ItemDefinition item)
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
                GameManager.getInstance().buyItem(true, this.item.type, this.item.id, this.amount, 1);
                break;
            }
            case 3:
            {
                GameManager.getInstance().buyItem(false, this.item.type, this.item.id, this.amount, 1);
                break;
            }
            default:
            {
                GameManager.getInstance().sendBuy(this.item.type, this.item.id, this.amount, 1);
                break;
            }
        }
        GameCanvas.closeMenu();
        ListScreen.getInstance().setState(false, 1);
    }
}
