/*
 * Starts gifting the selected inventory item to a friend. Category 3 is refused outright, then the
 * selection and the item type are checked. A valid item is stored on GardenScreen with friend-list
 * mode 1 and the inventory is hidden. The gift menu opens here only if ItemStore already holds a
 * friend list; otherwise only the friend-list request is sent.
 */
package unnamed;

import main.GameCanvas;

final class SendItemAction
    implements Action
{

    SendItemAction(InventoryMenu menu)
    {
        owner = menu;
    }

    public final void perform()
    {
        if(owner.state.category == 3)
        {
            GameCanvas.showMessage("Động vật không thể gửi tặng");
            return;
        }
        if(owner.state.selectedIndex < 0 || owner.state.selectedIndex >= owner.state.lists[owner.state.category].size())
            GameCanvas.showMessage("Vui lòng chọn vật phẩm");
        else
        {
            Item item;
            // items of type 2 and 8 cannot be given away
            if((item = (Item)owner.state.lists[owner.state.category].elementAt(owner.state.selectedIndex)).type == 2 || item.type == 8)
            {
                GameCanvas.showMessage("Vật phẩm này không thể tặng");
                return;
            }
            owner.state.hide();
            GardenScreen.getInstance().giftItem = item;
            GardenScreen.friendListMode = 1;
            if(ItemStore.getInstance().friends == null)
            {
                GameManager.getInstance().requestFriendList();
                return;
            }
            GardenScreen.getInstance().showGiftMenu();
            return;
        }
    }

    private InventoryMenu owner;
}
