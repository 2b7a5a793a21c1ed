/*
 * Stops the game manager, then hides the ShopScreen instance.
 */
package unnamed;

final class StopAction
implements Action {
    StopAction(GardenScreen gardenScreen) {
    }

    @Override
    public final void perform() {
        GameManager.getInstance().stop();
        ShopScreen.getInstance().hide();
    }
}
