package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.SkyGardenMidlet;

/**
 * The egg floors: a garden grid of egg slots (TypeNineItem, id -1 for an empty nest) as the server
 * sends them, under the player's header and rank.
 */
public final class MapScreen extends GardenFloorScreen
{

    private MapScreen()
    {
        super((byte)2);
    }

    public static MapScreen getInstance()
    {
        if(instance == null)
            instance = new MapScreen();
        return instance;
    }

    /**
     * Called from the base constructor: "Menu" pops the game menu, "Chọn" (and fire) shows the
     * focused egg, "Quay lại" goes back to the garden select screen.
     */
    protected final void initLayout()
    {
        // Runs inside the base constructor, so it must only set base-class fields. MapScreen's own
        // fields are not yet initialised then.
        leftCommand = new Button("Menu", new MapAction(this, 2));
        centerCommand = new Button("Chọn", new MapAction(this, 0));
        rightCommand = new Button("Quay lại", new MapAction(this, 1));
    }

    /**
     * The server's egg floors: slots.length is a multiple of the row width, unlockedRows of them
     * are open. The screen shows them.
     */
    public final void loadMap(TypeNineItem slots[], int unlockedRows)
    {
        // The old slot may not be among the new floors, so the last shown slot is dropped.
        selected = null;
        loadItems(slots, unlockedRows);
        // Bounds depend on the new grid, so they are computed after loadItems.
        updateScrollBounds();
        onEnter();
        GameCanvas.refreshScreen();
    }

    /**
     * The player's place among all players, shown in the header.
     */
    public final void showRank(int rank, int total)
    {
        this.rank = rank;
        this.rankTotal = total;
    }

    /**
     * Asks the server for the floors again; the answer redraws them.
     */
    public final void refresh()
    {
        // Dropped until the answer arrives. The wait notice stays until then.
        selected = null;
        GameCanvas.showInfo("Chờ");
        GameManager.getInstance().requestMap(-1);
    }

    /**
     * Shows the focused slot's egg: its name, its note and the time left to hatch; an egg with a
     * link offers to open it.
     */
    final void showSelected()
    {
        TypeNineItem slot = (TypeNineItem)items[selectedIndex[0]];
        // An empty nest clears the last shown slot and shows only a message.
        if(slot.id == -1)
        {
            selected = null;
            GameCanvas.showMessage("Tổ trống");
            return;
        }
        selected = slot;
        // The egg's definition may be unknown. Then only the slot's note is shown, with no link.
        TypeNineItem egg = ItemStore.getInstance().getEgg(slot.id);
        StringBuffer sb = new StringBuffer();
        if(egg != null)
        {
            sb.append(egg.name);
            // Notes are appended on their own line, and only when not empty.
            if(egg.note.length() > 0)
                sb.append("\n").append(egg.note);
        }
        // the slot's note is the hatching time the server gave
        if(slot.note.length() > 0)
            sb.append("\n").append(slot.note);
        // Without a definition or a link, a plain message; otherwise a menu offering the page.
        if(egg == null || egg.url.length() == 0)
        {
            GameCanvas.showMessage(sb.toString());
            return;
        }
        Vector buttons = new Vector();
        buttons.addElement(new Button("Xem trang", new OpenUrlAction(this, egg.url)));
        buttons.addElement(new Button("Đóng", Popup.closeAction));
        GameCanvas.showMenu(sb.toString(), buttons);
    }

    /**
     * The player's header and the rank, over the grid.
     */
    protected final void paintTarget(Graphics g)
    {
        SkyGardenMidlet.player.paintHeader(g, 2, 2);
        // The rank shows only once a total has been given, e.g. "Hạng 3/120".
        if(rankTotal > 0)
            TextRenderer.drawText(g, "Hạng " + rank + "/" + rankTotal, GameCanvas.screenWidth - 4, 4, 0xffff00, 0, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     * The soft keys of the egg floors: 0 shows the focused egg, 1 goes back to the garden select
     * screen, 2 pops the game menu.
     */
    private static final class MapAction
        implements Action
    {

        MapAction(MapScreen screen, int which)
        {
            this.screen = screen;
            this.which = which;
        }

        public final void perform()
        {
            // Any number other than 0 and 2 goes back.
            if(which == 0)
            {
                screen.showSelected();
                return;
            }
            if(which == 2)
            {
                HighlightTaskScreen.getInstance().show();
                return;
            }
            // With gardenType no longer 3, ListScreen prices items by their own values again.
            GardenFloorScreen.gardenType = -1;
            SelectScreen.getInstance().onEnter();
        }

        private final MapScreen screen;
        private final int which;
    }

    private static MapScreen instance;
    /** The egg slot last shown, null when none. */
    public TypeNineItem selected;
    private int rank;
    private int rankTotal;
}
