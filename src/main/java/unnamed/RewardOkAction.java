package unnamed;

import main.GameCanvas;
import main.SkyGardenMidlet;

/**
 * "OK" on the rewards: the gold (money) and dina are added to the player, and while daily
 * quests are left (questsLeft) the next one is asked.
 */
final class RewardOkAction
implements Action {
    private final int money;
    private final int dina;
    private final int questsLeft;

    RewardOkAction(GardenScreen gardenScreen, int money, int dina, int questsLeft) {
        this.money = money;
        this.dina = dina;
        this.questsLeft = questsLeft;
    }

    public final void perform() {
        GameCanvas.closeMenu();
        // The second argument picks the currency, 0 for gold and 1 for dina, as the profile's
        // money indices show.
        SkyGardenMidlet.player.addMoney(this.money, 0);
        SkyGardenMidlet.player.addMoney(this.dina, 1);
        // Stats are refreshed once, after both amounts are added.
        SkyGardenMidlet.player.updateStats();
        // At zero, no request is sent and the chain of daily quests stops.
        if (this.questsLeft > 0) {
            GameManager.getInstance().requestDailyQuests();
        }
    }
}
