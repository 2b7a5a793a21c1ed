package unnamed;

import main.GameCanvas;

/**
 * "Xem thông tin" on a rank list: asks the selected player's profile, which the server's answer
 * shows on the profile screen.
 */
final class ShowInfoAction
implements Action {
    ShowInfoAction(GardenScreen gardenScreen) {
    }

    public final void perform() {
        Object selected = GameScreens.getInstance().getSelected();
        // instanceof is false for null too, so an empty selection also gets the prompt.
        if (!(selected instanceof Friend)) {
            GameCanvas.showMessage("Vui lòng chọn người chơi");
            return;
        }
        // The waiting note goes up before the request is sent.
        GameCanvas.showInfo("Xin chờ");
        GameManager.getInstance().requestProfile(((Friend) selected).id);
    }
}
