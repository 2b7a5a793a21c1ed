package unnamed;

import main.GameCanvas;
import main.SkyGardenMidlet;

final class ChooseAction implements Action {

    private SelectScreen owner;

    /**
     * <strong>ChooseAction</strong> Constructor.
     *
     * @param owner SelectScreen chứa action.
     */
    ChooseAction(SelectScreen owner) {
        this.owner = owner;
    }

    public final void perform() {
    	
         if (SelectScreen.underAttack) {
             // While under attack with status 1, the own-garden entry (0) and entry 2 are refused
             // before the wait indicator is shown.
             if ((owner.menuIndex == 0 || owner.menuIndex == 2) && Session.getInstance().status == 1) {
                 GameCanvas.showMessage("Vườn bạn bị tấn công! Không thể thao tác trong khu vườn này");
                 return;
             
         }
     }
        GameCanvas.showInfo("Chờ");
    
        switch (owner.menuIndex) {
        case 0: {
            // come to own garden
        	// từ select ra màn hình 
        	 if(SelectScreen.underAttack){
        		 GameState.mode = 0;
        		  GameManager.getInstance().enterOwnGarden(SkyGardenMidlet.instance.userId);
                  break;
        	 }
            else{
            // return to garden screen, as the own garden (the love garden leaves its type 3 here)
            GardenScreen.getInstance().type = 0;
            GardenScreen.getInstance().onEnter();
            // refresh info
            GardenScreen.getInstance().itemCounts[1] = 0;
            GardenScreen.getInstance().itemCounts[0] = 0;
            GardenScreen.getInstance().targetScroll = 0;
            GardenScreen.getInstance().refresh();
            
            // request again
            GardenScreen.getInstance().reload();
            GameCanvas.closeMenu();
            }
        }
            break;

        case 1:
            // change to map screen
            MapScreen.getInstance().selected = null;
           GameManager.getInstance().requestInventory();
           
           GameManager.getInstance().requestRank();
            GameManager.getInstance().requestMap(-1);
            
            break;

        // default sits before case -1, but switch still matches case -1 exactly. So default only
        // handles index 2.
        default:
            GameManager.getInstance().requestGuardGarden((byte) 0);
            break;

        case -1:
            // open private garden
            // check status
            if (!Player.married) {
                // display input dialog
                GameCanvas.dialog.show("Để sử dụng khu vườn tình yêu, bạn cần kết hôn. Hãy nhập người bạn muốn kết hôn vào", new NameInputAction(this), 0);
                GameCanvas.dialog.open();

                // The name field is capped at 15 characters. NameInputAction sets the cap back to
                // 50 on every path.
                GameCanvas.dialog.textField.setMaxLength(15);
                break;
            }

            // enter the love garden
            GameState.mode = 3;
            GameCanvas.showInfo("Chờ");
            GameManager.getInstance().enterLoveGarden(SkyGardenMidlet.instance.userId);
            break;
        }
    }
}
