package unnamed;

import main.GameCanvas;

/**
 * "Di chuyển" on an empty pot: starts move mode on the pots page from the selected slot; keys and
 * taps then carry the pot to empty slots and the fire key or "Chọn" sends the move.
 */
final class MoveItemConfirmAction
implements Action {
    private GardenScreen farm;

    MoveItemConfirmAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        GameCanvas.closeMenu();
        // selectedIndex[0] is the slot focused on the pots page; it becomes the slot the move
        // starts from.
        int slot = this.farm.selectedIndex[0];
        this.farm.dragFromIndex = slot;
        // Marked as picked up, so it paints as the one being moved.
        this.farm.items[slot].selected = true;
        this.farm.moveMode = true;
        // Called after the move fields are set, so it sees move mode.
        this.farm.updateOption();
    }
}
