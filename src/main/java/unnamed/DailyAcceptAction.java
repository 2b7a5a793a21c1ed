package unnamed;

import main.GameCanvas;

/**
 * "Nhận nhiệm vụ" on the daily quest: accepts it (questId is the quest's id); the money argument, its
 * gold reward, is only shown by the dialog and not kept.
 */
final class DailyAcceptAction
implements Action {
    private final int questId;

    DailyAcceptAction(GardenScreen gardenScreen, int money, int questId) {
        this.questId = questId;
    }

    public final void perform() {
        // The dialog closes before the wait notice shows and the request goes out; money is not
        // kept, so only questId is sent.
        QuestDialog.getInstance().close();
        GameCanvas.showInfo("Xin chờ");
        GameManager.getInstance().acceptQuest(this.questId);
    }
}
