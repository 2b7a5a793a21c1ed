/*
 * Asks the player to confirm with a fixed prompt. If the player accepts, a ForumOpenAction built
 * from this action runs.
 */
package unnamed;

import main.GameCanvas;

final class ForumPromptAction
implements Action {
    final CropScreen farm;

    ForumPromptAction(CropScreen cropScreen) {
        this.farm = cropScreen;
    }

    @Override
    public final void perform() {
        GameCanvas.showConfirm("B\u1ea1n c\u00f3 mu\u1ed1n chuy\u1ec3n \u0111\u1ebfn di\u1ec5n \u0111\u00e0n kh\u00f4ng?", new ForumOpenAction(this));
    }
}
