package unnamed;

import main.GameCanvas;

/**
 * The shop as the menus open and close it: show opens the garden's shop list, hide leaves the
 * list if it is showing.
 */
public final class ShopScreen {
    private static ShopScreen instance;

    private ShopScreen() {
    }

    public static ShopScreen getInstance() {
        // Created on the first call and kept for the rest of the run.
        if (instance == null) {
            instance = new ShopScreen();
        }
        return instance;
    }

    /**
     * Opens the shop list of the garden on its first tab.
     */
    public final void show() {
        // Tab 0 is the first tab.
        GardenScreen.getInstance().openShopList(0);
    }

    /**
     * Leaves the shop or store list when it is the screen shown; otherwise nothing changes.
     */
    public final void hide() {
        // Identity check: a hide while any other screen shows leaves that screen as it is.
        if (GameCanvas.currentScreen == ListScreen.getInstance()) {
            ListScreen.getInstance().close();
        }
    }
}
