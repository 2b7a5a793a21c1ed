/*
 * Asks for confirmation before exiting; the confirm action gets this object and reaches the screen
 * through its owner field.
 */
package unnamed;

import main.GameCanvas;

final class ExitAction implements Action {
	final SelectScreen owner;
	/**
	 * <strong>ExitAction</strong> Constructor.
	 * 
	 * @param owner SelectScreen chứa action.
	 */
	ExitAction(SelectScreen owner) {
		this.owner = owner;
	}

	public final void perform() {
		GameCanvas.showConfirm("Bạn có muốn thoát không?", new ExitConfirmAction(this));
	}
}
