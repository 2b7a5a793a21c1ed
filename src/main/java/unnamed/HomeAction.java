package unnamed;

import main.GameCanvas;

/**
 * "Về nhà": leaves the garden being visited and asks the server for the player's own garden.
 */
final class HomeAction
implements Action {
    private GardenScreen farm;

    HomeAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        GameCanvas.showInfo("Chờ");
        // The wait note shows first; reload brings back the player's own garden.
        this.farm.reload();
    }
}
