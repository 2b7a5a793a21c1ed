package unnamed;

import main.GameCanvas;

/**
 * "Kỷ lục" on a rank list: asks the next rank list, level then landlord then tycoon and round
 * again; the server's answer shows it by its category.
 */
final class RecordAction
implements Action {
    private final GardenScreen garden;

    RecordAction(GardenScreen gardenScreen) {
        this.garden = gardenScreen;
    }

    public final void perform() {
        // Categories cycle 0, 1, 2, then back to 0, so the list after 2 is 0.
        int next = (this.garden.category + 1) % 3;
        GameCanvas.showInfo("Xin chờ");
        GameManager.getInstance().requestRankList(next);
    }
}
