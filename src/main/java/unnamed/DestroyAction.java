package unnamed;

import main.GameCanvas;

/**
 * "Hủy đồ" (love garden only): destroys the decoration on the selected plot for good; the plot is
 * emptied at once and nothing goes back to the store.
 */
final class DestroyAction
implements Action {
    private GardenScreen farm;

    DestroyAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        GameCanvas.closeMenu();
        int plot = this.farm.selectedIndex[1];
        GameManager.getInstance().destroyDecoration(plot);
        // The plot is emptied locally right after the request, without waiting for the server;
        // nothing goes back to the store.
        this.farm.plots[plot].id = -1;
    }
}
