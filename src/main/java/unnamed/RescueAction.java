package unnamed;

import main.GameCanvas;

/**
 * "Cứu trợ" on the daily quest in progress: gives the task up for the relief, which the server
 * sends as rewards.
 */
final class RescueAction
implements Action {
    private final int taskId;

    RescueAction(GardenScreen gardenScreen, int taskId) {
        this.taskId = taskId;
    }

    public final void perform() {
        // The quest panel closes before the wait notice is shown and the task given up.
        QuestDialog.getInstance().close();
        GameCanvas.showInfo("Xin chờ");
        GameManager.getInstance().rescue(this.taskId);
    }
}
