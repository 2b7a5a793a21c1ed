/*
 * Reads the partner name typed into the shared dialog; an empty or over-15-character name gets a
 * message, otherwise the name is sent and the dialog closes.
 */
package unnamed;

import main.GameCanvas;

final class NameInputAction implements Action {

    NameInputAction(ChooseAction owner) {
    }

    public final void perform() {
        // Trimming first means a name of only spaces counts as empty.
        String name = GameCanvas.dialog.textField.getText().trim();

        // check name
        if (name.length() > 0) {
            // limit name length
            if (name.length() > 15) {
                // notify
                GameCanvas.showMessage("Tên người đùng quá dài");
                // Each branch puts the limit back to 50, undoing the 15 set when the dialog
                // opened.
                GameCanvas.dialog.textField.setMaxLength(50);
                return;
            }

            // send the partner's name
            GameManager.getInstance().sendPartnerName((byte) 0, name, true);
            
            // restore max length
            GameCanvas.dialog.textField.setMaxLength(50);

            // close dialog
            GameCanvas.closeMenu();
        } else {
            // notify
            GameCanvas.showMessage("Không được để trống!");

            // restore max length
            GameCanvas.dialog.textField.setMaxLength(50);
        }
        
      
    }
}
