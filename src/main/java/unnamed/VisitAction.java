package unnamed;

import main.GameCanvas;

/**
 * "Thăm nhà" on the friend list: asks the selected friend's garden, which the server's answer
 * opens in visit mode.
 */
final class VisitAction
implements Action {
    VisitAction(GardenScreen gardenScreen) {
    }

    public final void perform() {
        Object selected = GameScreens.getInstance().getSelected();
        // This also catches a null selection, so nothing is sent without a friend.
        if (!(selected instanceof Friend)) {
            GameCanvas.showMessage("Vui lòng chọn bạn");
            return;
        }
        // The notice goes up before the request is sent.
        GameCanvas.showInfo("Xin chờ");
        GameManager.getInstance().visitGarden(((Friend) selected).id);
    }
}
