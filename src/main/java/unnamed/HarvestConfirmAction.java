/*
 * Guards the harvest-all request. If collectTitles returns at least one entry for the screen's
 * items, the player gets a confirmation that leads to HarvestConfirmedAction. Otherwise a plain
 * message is shown and nothing is sent.
 */
package unnamed;

import main.GameCanvas;

final class HarvestConfirmAction
implements Action {
    private GardenScreen farm;

    HarvestConfirmAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    @Override
    public final void perform() {
        if (GardenScreen.collectTitles(this.farm.items).size() > 0) {
            GameCanvas.showConfirm("Thu ho\u1ea1ch to\u00e0n b\u1ed9 m\u1ea5t 1 dina,b\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd kh\u00f4ng?", new HarvestConfirmedAction(this));
        } else {
            GameCanvas.showMessage("Ch\u01b0a c\u00f3 hoa \u0111\u1ebfn th\u1eddi k\u1ef3 thu ho\u1ea1ch");
        }
    }
}
