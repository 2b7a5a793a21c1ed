/*
 * Action that opens the garden screen's select list with both arguments set to 0.
 */
package unnamed;

final class FarmResetAction
implements Action {
    private GardenScreen farm;

    FarmResetAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        this.farm.openSelectList(0, 0);
    }
}
