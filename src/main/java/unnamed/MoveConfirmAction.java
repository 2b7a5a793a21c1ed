package unnamed;

import main.GameCanvas;

/**
 * "Di chuyển" on a decoration: starts move mode on the decorations page from the selected plot;
 * keys and taps then carry it to empty plots and the fire key or "Chọn" sends the move.
 */
final class MoveConfirmAction
implements Action {
    private GardenScreen farm;

    MoveConfirmAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        GameCanvas.closeMenu();
        // selectedIndex[1] is the plot focused on the decorations page; it becomes the plot the
        // move starts from.
        int plot = this.farm.selectedIndex[1];
        this.farm.dragFromIndex = plot;
        // Marked as picked up, so PlotCell paints its red frame.
        this.farm.plots[plot].selected = true;
        this.farm.moveMode = true;
        // Called after the move fields are set, so it sees move mode.
        this.farm.updateOption();
    }
}
