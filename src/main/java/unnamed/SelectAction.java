package unnamed;

import main.GameCanvas;

/**
 * "Chọn": acts on the selected slot. On the pots page it opens the slot's menu (PlantMenuAction,
 * the action GardenScreen gave friendsCommand); on the decorations page and in move mode it is the
 * same confirm as the fire key, which GardenScreen.handleInput carries out.
 */
final class SelectAction
implements Action {
    private GardenScreen farm;

    SelectAction(GardenScreen gardenScreen) {
        this.farm = gardenScreen;
    }

    public final void perform() {
        if (this.farm.selectedPage == 1 || this.farm.moveMode) {
            // Fire is marked as pressed so the next handleInput treats it like the key.
            GameCanvas.keys[5] = true;
            return;
        }
        // On the pots page the choice goes through friendsCommand's action.
        this.farm.friendsCommand.action.perform();
    }
}
