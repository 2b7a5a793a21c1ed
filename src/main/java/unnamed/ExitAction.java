package unnamed;

import main.GameCanvas;

final class ExitAction implements Action {
	final GardenScreen2 owner;
	/**
	 * <strong>ExitAction</strong> Constructor.
	 * 
	 * @param owner GardenScreen2 chứa action.
	 */
	ExitAction(GardenScreen2 owner) {
		this.owner = owner;
	}

	public final void perform() {
		// Exiting needs confirmation: ExitConfirmAction does the teardown.
		GameCanvas.showConfirm("Bạn có muốn thoát không?", new ExitConfirmAction(this));
	}
}
