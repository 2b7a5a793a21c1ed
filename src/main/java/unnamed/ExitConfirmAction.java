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
    	// friends, diaryEntries and searchResults are set to null, while spareItems is only cleared.
    	this.owner.owner.leaveScreen();
    	GameManager.getInstance().disconnect();
        try { GameCanvas.recordStore.closeRecordStore(); } catch (Exception e) { e.printStackTrace(); }
        
        ItemStore.clearVector(ItemStore.getInstance().friends);
        ItemStore.clearVector(ItemStore.getInstance().diaryEntries);
        ItemStore.clearVector(ItemStore.getInstance().searchResults);
        ItemStore.clearVector(ItemStore.getInstance().spareItems);
        
        ItemStore.getInstance().friends = null;
        ItemStore.getInstance().diaryEntries = null;
        ItemStore.getInstance().searchResults = null;
        
        // close popup
       GameCanvas.closeMenu();
    }
}
