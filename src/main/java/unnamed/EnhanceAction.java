package unnamed;

import main.GameCanvas;
import main.SkyGardenMidlet;

/**
 * OK of the enhance result: the enhanced plant leaves its pot for the guard garden, the fee is
 * paid, and the server is told to hand the result over there.
 */
final class EnhanceAction
implements Action {
    private final GardenScreen farm;
    private final int slot;
    private final GardenItem original;
    private final int resultItemId;
    private final int fee;
    private final int quantity;

    EnhanceAction(GardenScreen gardenScreen, int slot, GardenItem original, int resultItemId, int fee, int quantity) {
        this.farm = gardenScreen;
        this.slot = slot;
        this.original = original;
        this.resultItemId = resultItemId;
        this.fee = fee;
        this.quantity = quantity;
    }

    public final void perform() {
        GameCanvas.closeMenu();
        int x = this.farm.columnX[this.slot % this.farm.columns];
        int y = this.farm.rowY[this.slot / this.farm.columns];
        Effect effect = new Effect();
        // A dust puff 10 left of and 40 above the slot's point as the plant leaves.
        effect.start(0, x - 10, y - 40);
        // The pot is emptied and the fee paid locally, before the server is told.
        this.original.removePlant();
        this.original.resetState();
        SkyGardenMidlet.player.pay(this.fee, 0);
        // This follows pay so derived values reflect the new totals.
        SkyGardenMidlet.player.updateStats();
        // slot, fee and quantity go out as the result dialog passed them.
        GameManager.getInstance().confirmEnhance(this.slot, this.resultItemId, this.fee, this.quantity);
    }
}
