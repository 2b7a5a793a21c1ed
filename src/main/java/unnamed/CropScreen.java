package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The account menu: forum, change password, ranks and who is playing, popped through the canvas
 * menu. Its entries act on the player's garden.
 */
public final class CropScreen
{

    private CropScreen()
    {
        garden = GardenScreen.getInstance();
        forumItem = new Button("Diễn đàn", new ForumPromptAction(this));
        passwordItem = new Button("Đổi mật khẩu", new ScreenRefreshAction(this));
        rankItem = new Button("Xếp hạng", new TransferAction(this));
        onlineItem = new Button("Trực tuyến", new ShowWaitingAction(this));
    }

    public static CropScreen getInstance()
    {
        // Built on first use; the garden is fetched once and kept.
        if(instance == null)
            instance = new CropScreen();
        return instance;
    }

    /**
     * Pops the account menu above the soft-key bar.
     */
    public void show()
    {
        // A new list on each show; the buttons themselves are reused.
        Vector entries = new Vector();
        entries.addElement(forumItem);
        entries.addElement(passwordItem);
        entries.addElement(rankItem);
        entries.addElement(onlineItem);
        // The shared close entry always comes last.
        entries.addElement(Counter.closeCommand);
        // Centred across the screen and anchored by its bottom, 65 pixels above the soft-key bar.
        GameCanvas.popupMenu.show(entries, GameCanvas.centerX, GameCanvas.screenHeight - GameCanvas.softKeyHeight - 65, Graphics.BOTTOM);
    }

    private static CropScreen instance;
    /** The player's garden: it shows the rank lists and opens links. */
    final GardenScreen garden;
    private final Button forumItem;
    private final Button passwordItem;
    private final Button rankItem;
    private final Button onlineItem;
}
