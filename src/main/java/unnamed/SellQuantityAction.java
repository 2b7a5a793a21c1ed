/*
 * Confirms the sell dialog. The typed quantity must parse as a positive int; otherwise a message
 * is shown and nothing is sent. On success the menu is closed, an info notice is shown, and
 * GameManager gets a sell request with the quantity, item type and item id.
 */
package unnamed;

import main.GameCanvas;

final class SellQuantityAction
    implements Action
{

    SellQuantityAction(SellItemAction sellitemaction, Item item)
    {
        this.item = item;
    }

    public final void perform()
    {
        int quantity = 0;
		// parseInt throws on empty, non-numeric or out-of-range text, and each of these ends in
		// the catch below.
		try
		{
			quantity = Integer.parseInt(GameCanvas.dialog.textField.getText());
		}
		catch (Exception e)
		{
			GameCanvas.showMessage("Không hợp lệ");
			return;
		}
		if (quantity <= 0)
		{
			GameCanvas.showMessage("Không hợp lệ");
			return;
		}
		GameCanvas.closeMenu();
		GameCanvas.showInfo("Thế Giới Game Di Động \n www.mobilegames.example ");
		GameManager.getInstance().sellItem(quantity, this.item.type, this.item.id);
    }

    private final Item item;
}
