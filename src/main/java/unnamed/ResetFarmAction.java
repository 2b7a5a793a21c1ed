/*
 * Gets the GardenScreen instance, then opens the player's own profile through the static method.
 */
package unnamed;

final class ResetFarmAction
implements Action {
    ResetFarmAction(GardenScreen gardenScreen) {
    }

    @Override
    public final void perform() {
        GardenScreen.getInstance();
        GardenScreen.openOwnProfile();
    }
}
