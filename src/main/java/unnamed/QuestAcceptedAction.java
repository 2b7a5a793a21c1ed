package unnamed;

import main.GameCanvas;

/**
 * "Có" on "Nhận nhiệm vụ thành công": shows the quest just accepted with its progress; the ids are
 * the server's and are not needed to ask it.
 */
final class QuestAcceptedAction
implements Action {
    /**
     * questId and rewardId are not kept, since requestQuest takes no arguments.
     */
    QuestAcceptedAction(GardenScreen gardenScreen, int questId, int rewardId) {
    }

    public final void perform() {
        GameCanvas.closeMenu();
        GameCanvas.showInfo("Xin chờ");
        GameManager.getInstance().requestQuest();
    }
}
