package unnamed;

import main.GameCanvas;
import main.SkyGardenMidlet;

/**
 * "Có" on "Bạn có muốn đổi Avatar này không?": the player wears the picked avatar; the server is
 * told and the header shows it at once.
 */
final class ChangeAvatarAction
implements Action {
    private final Item avatar;

    ChangeAvatarAction(GardenScreen gardenScreen, Entry selected) {
        // The selection must be an Item; any other Entry throws a ClassCastException here.
        this.avatar = (Item) selected;
    }

    public final void perform() {
        GameCanvas.closeMenu();
        GameManager.getInstance().changeAvatar(this.avatar.id);
        // Worn locally right after the request, so the header changes at once.
        SkyGardenMidlet.player.wearAvatar(this.avatar.id);
        GameCanvas.showMessage("Bạn đã đổi sang " + this.avatar.name);
    }
}
