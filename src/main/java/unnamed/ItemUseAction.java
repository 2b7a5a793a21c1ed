package unnamed;

import main.GameCanvas;

final class ItemUseAction
implements Action {
    private final boolean sendFlag;
    private final short itemId;

    /**
     * Only the item id is kept; the screen and flag arguments are unused, so every request goes
     * with false and last argument 0.
     */
    ItemUseAction(Screen screen, boolean flag, short itemId) {
        // the flag argument is ignored; the request is always sent with false
        this.sendFlag = false;
        this.itemId = itemId;
    }

    @Override
    public final void perform() {
        GameManager.getInstance().useItem(this.sendFlag, 1, this.itemId, 0);
        GameCanvas.closeMenu();
    }
}
