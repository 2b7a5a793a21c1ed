/*
 * Asks the GardenScreen instance to show its change-password view.
 */
package unnamed;

final class ScreenRefreshAction
implements Action {
    ScreenRefreshAction(CropScreen cropScreen) {
    }

    @Override
    public final void perform() {
        GardenScreen.getInstance().showChangePassword();
    }
}
