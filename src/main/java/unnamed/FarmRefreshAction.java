/*
 * Makes the action-menu command current if it is not already, then runs that command's action. It
 * then sets the left soft command: the home command while in visit mode, and the back command
 * otherwise.
 */
package unnamed;

final class FarmRefreshAction
implements Action {
    private GardenScreen farm;

    FarmRefreshAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        if (this.farm.currentCommand != GardenScreen.getActionMenuCommand(this.farm)) {
            this.farm.currentCommand = GardenScreen.getActionMenuCommand(this.farm);
        }
        GardenScreen.getActionMenuCommand(this.farm).action.perform();
        if (!this.farm.inVisitMode) {
            this.farm.leftCommand = GardenScreen.getBackCommand(this.farm);
        } else {
            this.farm.leftCommand = this.farm.homeCommand;
        }
    }
}
