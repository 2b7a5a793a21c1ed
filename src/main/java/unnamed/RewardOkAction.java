package unnamed;

import main.GameCanvas;
import main.SkyGardenMidlet;

/**
 * "OK" on the rewards: the gold (money) and dina (rank) are added to the player, and while daily
 * quests are left (qty) the next one is asked.
 */
final class RewardOkAction
implements Action {
    private final int money;
    private final int rank;
    private final int qty;

    RewardOkAction(GardenScreen gardenScreen, int money, int rank, int qty) {
        this.money = money;
        this.rank = rank;
        this.qty = qty;
    }

    public final void perform() {
        GameCanvas.closeMenu();
        SkyGardenMidlet.player.addMoney(this.money, 0);
        SkyGardenMidlet.player.addMoney(this.rank, 1);
        SkyGardenMidlet.player.updateStats();
        if (this.qty > 0) {
            GameManager.getInstance().requestDailyQuests();
        }
    }
}
