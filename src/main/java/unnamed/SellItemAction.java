/*
 * Starts selling the selected inventory item. It checks that the selection lies inside the current
 * category's list and that the item type can be sold. It then opens the quantity dialog, whose
 * confirm action is SellQuantityAction.
 */
package unnamed;

import main.GameCanvas;

final class SellItemAction
    implements Action
{

    SellItemAction(InventoryMenu menu)
    {
        owner = menu;
    }

    public final void perform()
    {
		if ((owner.state.selectedIndex < 0) || (owner.state.selectedIndex >= this.owner.state.lists[this.owner.state.category].size()))
		{
			GameCanvas.showMessage("Vui lòng chọn vật phẩm");
			return;
		}
		Item item;
		// items of type 2, 4 and 5 cannot be sold
		if (((item = (Item)this.owner.state.lists[this.owner.state.category].elementAt(this.owner.state.selectedIndex)).type == 2) || (item.type == 5) || (item.type == 4))
		{
			GameCanvas.showMessage("Vật phẩm này không thể bán");
			return;
		}
		GameCanvas.dialog.show("Số lượng " + item.name + " muốn bán", new SellQuantityAction(this, item), 1);
		GameCanvas.dialog.open();
    }

    private InventoryMenu owner;
}
