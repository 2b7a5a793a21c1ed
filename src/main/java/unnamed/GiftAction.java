package unnamed;

import main.GameCanvas;

/**
 * "Tặng" on the gift menu: gives one of the item chosen in the inventory to the selected friend;
 * the server's answer takes it from the store.
 */
final class GiftAction
implements Action {
    private final GardenScreen farm;

    GiftAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        Object selected = GameScreens.getInstance().getSelected();
        if (!(selected instanceof Friend)) {
            GameCanvas.showMessage("Vui lòng chọn bạn");
            return;
        }
        Friend friend = (Friend) selected;
        // The item is read before the list closes.
        Item item = this.farm.giftItem;
        // The list is closed before the wait note shows, and the store changes only when the
        // server answers.
        GameScreens.getInstance().close();
        GameCanvas.showInfo("Xin chờ");
        // Exactly one of the item is given each time.
        GameManager.getInstance().giveItem(friend.id, item.type, item.id, 1);
    }
}
