package unnamed;

import main.GameCanvas;

final class ExitConfirmAction implements Action {

	private ExitAction owner;
	
    /**
     * <strong>ExitConfirmAction</strong> Constructor.
     * @param owner ExitAction.
     */
    ExitConfirmAction(ExitAction owner) {
        this.owner = owner;
    }

    public final void perform() {
    	// Teardown order: leave the screen, disconnect, close storage, then drop cached lists.
    	// cachedList1 to cachedList3 are set to null, while spareItems is only cleared.
    	this.owner.owner.leaveScreen();
    	GameManager.getInstance().disconnect();
        try { GameCanvas.recordStore.closeRecordStore(); } catch (Exception e) { e.printStackTrace(); }
        
        ItemStore.clearVector(ItemStore.getInstance().cachedList1);
        ItemStore.clearVector(ItemStore.getInstance().cachedList2);
        ItemStore.clearVector(ItemStore.getInstance().cachedList3);
        ItemStore.clearVector(ItemStore.getInstance().spareItems);
        
        ItemStore.getInstance().cachedList1 = null;
        ItemStore.getInstance().cachedList2 = null;
        ItemStore.getInstance().cachedList3 = null;
        
        // close popup
       GameCanvas.closeMenu();
    }
}
