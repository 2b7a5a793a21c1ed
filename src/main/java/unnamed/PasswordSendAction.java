package unnamed;

import main.GameCanvas;

/**
 * "Gửi" of the change-password form: the old password, the new one and the new one again. The
 * server's answer is shown.
 */
final class PasswordSendAction
    implements Action
{

    PasswordSendAction(GardenScreen gardenScreen, TextField fields[])
    {
        inputs = fields;
    }

    public final void perform()
    {
        // inputs holds 0 the old password, 1 the new one, 2 the new one again.
        String oldPassword = inputs[0].getText();
        String newPassword = inputs[1].getText();
        // These checks run before the dialog closes, so a refused form stays open with what was
        // typed.
        if(oldPassword.length() == 0 || newPassword.length() == 0)
        {
            GameCanvas.showMessage("Bạn phải nhập mật khẩu cũ và mật khẩu mới.");
            return;
        }
        if(!newPassword.equals(inputs[2].getText()))
        {
            GameCanvas.showMessage("Mật khẩu nhập lại không đúng.");
            return;
        }
        // The form closes and the wait notice shows before the request, and the answer replaces
        // the notice.
        DialogManager.getInstance().close();
        GameCanvas.showInfo("Xin chờ");
        GameManager.getInstance().changePassword(oldPassword, newPassword);
    }

    private final TextField inputs[];
}
