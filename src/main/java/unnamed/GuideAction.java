package unnamed;

import main.GameCanvas;

/**
 * "Hướng dẫn" on the gift item list: tells what the gifts are for and where they are used.
 */
final class GuideAction
implements Action {
    GuideAction(GardenScreen gardenScreen) {
    }

    public final void perform() {
        Object selected = GameScreens.getInstance().getSelected();
        // Only definitions carry a description. No selection, or any other entry, gets a prompt.
        if (!(selected instanceof ItemInfo)) {
            GameCanvas.showMessage("Vui lòng chọn vật phẩm");
            return;
        }
        ItemInfo gift = (ItemInfo) selected;
        GameCanvas.showMessage(gift.name + ": " + gift.description
                + "\nĐổi quà ở Menu > Trò chơi > Quà tặng.");
    }
}
