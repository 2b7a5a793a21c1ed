package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The garden's "Menu" left soft key: pops the game menu, the account menu, the inventory, the
 * garden operations ("Thao tác"), the refresh entry and close. Built with an entry number it is
 * the action of one of the first three entries.
 */
final class MainMenuAction
implements Action {
    private final GardenScreen farm;
    // -1 pops the menu; 0 game menu, 1 account menu, 2 inventory
    private final int entry;

    MainMenuAction(GardenScreen gardenScreen) {
        this(gardenScreen, -1);
    }

    private MainMenuAction(GardenScreen gardenScreen, int entry) {
        this.farm = gardenScreen;
        this.entry = entry;
    }

    public final void perform() {
        // Entries 0–2 are the actions of the menu's first three buttons. -1 falls through and
        // builds the menu.
        switch (this.entry) {
            case 0: {
                HighlightTaskScreen.getInstance().show();
                return;
            }
            case 1: {
                CropScreen.getInstance().show();
                return;
            }
            case 2: {
                InventoryMenu.getInstance().show();
                return;
            }
        }
        // Built fresh on each press, with new entry actions bound to this garden.
        Vector entries = new Vector();
        entries.addElement(new Button("Trò chơi", new MainMenuAction(this.farm, 0)));
        entries.addElement(new Button("Tài khoản", new MainMenuAction(this.farm, 1)));
        entries.addElement(new Button("Hành trang", new MainMenuAction(this.farm, 2)));
        // getManageCommand gives manageCommand: the operations menu (ManageAction)
        entries.addElement(GardenScreen.getManageCommand(this.farm));
        entries.addElement(new Button("Làm mới", new FarmRefreshAction(this.farm)));
        entries.addElement(GardenScreen.getCloseCommand(this.farm));
        // Centred and anchored by its bottom edge, 65 pixels above the soft keys.
        GameCanvas.popupMenu.show(entries, GameCanvas.centerX, GameCanvas.screenHeight - GameCanvas.softKeyHeight - 65, Graphics.BOTTOM);
    }
}
