/*
 * Action that opens the garden screen's shop list with argument 0.
 */
package unnamed;

final class FarmSwitchAction
implements Action {
    private GardenScreen farm;

    FarmSwitchAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        this.farm.openShopList(0);
    }
}
