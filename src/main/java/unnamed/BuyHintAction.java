package unnamed;

import main.GameCanvas;

/**
 * Yes to "Vui lòng mua tại cửa hàng": opens the shop at the tab of what was missing (0 pots,
 * 1 flowers, 2 decorations, 4 fertilizers).
 */
final class BuyHintAction
implements Action {
    private GardenScreen farm;
    private final int mode;

    BuyHintAction(GardenScreen gardenScreen, int mode) {
        this.farm = gardenScreen;
        this.mode = mode;
    }

    public final void perform() {
        GameCanvas.closeMenu();
        // mode goes to the shop unchanged as the tab to open.
        this.farm.openShopList(this.mode);
    }
}
