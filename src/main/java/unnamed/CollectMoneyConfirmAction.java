package unnamed;

import main.GameCanvas;

/**
 * "Lượm tiền" on one slot: picks up the money the selected plant has made, in the player's own
 * garden or a friend's; the server's answer (collectMoney) credits it.
 */
final class CollectMoneyConfirmAction
implements Action {
    private GardenScreen farm;

    CollectMoneyConfirmAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        GameCanvas.closeMenu();
        // true only for gardenType 0. The first selected index is the slot, and the garden's owner
        // id says whose garden it is.
        GameManager.getInstance().collectMoneyAt(GardenFloorScreen.gardenType == 0, this.farm.ownerId, this.farm.selectedIndex[0]);
    }
}
