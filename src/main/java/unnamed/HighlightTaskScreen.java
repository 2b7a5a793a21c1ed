package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The game menu: shop, refresh, bird food, skill, top-up, gifts and the card table, popped through
 * the canvas menu. At the card table it offers only what keeps the player seated, and leaving.
 */
public final class HighlightTaskScreen
{

    private HighlightTaskScreen()
    {
        shopItem = new Button("Cửa hàng", new ActionClaimReward(this));
        refreshItem = new Button("Làm mới", new ActionEndTurn(this));
        foodItem = new Button("Cho chim ăn", new ActionUseItem(this, 0));
        skillItem = new Button("Kỹ năng", new ActionUseSkill(this));
        topUpItem = new Button("Nạp tiền", new MenuEntry(this, TOP_UP));
        giftItem = new Button("Quà tặng", new MenuEntry(this, GIFTS));
        joinItem = new Button("Đánh bài", new MenuEntry(this, JOIN_TABLE));
        leaveItem = new Button("Rời bàn", new MenuEntry(this, LEAVE_TABLE));
        closeListItem = new Button("Đóng", new MenuEntry(this, CLOSE_LIST));
    }

    public static HighlightTaskScreen getInstance()
    {
        // Built on the first call; the buttons then live as long as the instance.
        if(instance == null)
            instance = new HighlightTaskScreen();
        return instance;
    }

    /**
     * Pops the game menu above the soft-key bar.
     */
    public void show()
    {
        Vector entries = new Vector();
        // At the card table, shop, top-up, gifts and joining are left out and "Rời bàn" is
        // offered.
        if(GameCanvas.currentScreen instanceof TableScreen)
        {
            entries.addElement(refreshItem);
            entries.addElement(foodItem);
            entries.addElement(skillItem);
            entries.addElement(leaveItem);
        } else
        {
            entries.addElement(shopItem);
            entries.addElement(refreshItem);
            entries.addElement(foodItem);
            entries.addElement(skillItem);
            entries.addElement(topUpItem);
            entries.addElement(giftItem);
            entries.addElement(joinItem);
        }
        // The close entry always comes last.
        entries.addElement(Counter.closeCommand);
        // The menu's bottom sits 65 pixels above the soft keys; a 320 high screen with 20 pixel
        // keys gives 235.
        GameCanvas.popupMenu.show(entries, GameCanvas.centerX, GameCanvas.screenHeight - GameCanvas.softKeyHeight - 65, Graphics.BOTTOM);
    }

    /**
     * The server's top-up entries: SMS entries and card entries, listed; "Chọn" sends the SMS or
     * opens the card form (ActionSendCard), after the list is closed for an SMS.
     */
    public final void showTopUp(Vector cards)
    {
        GameScreens.getInstance().setList(cards);
        // closeListItem is handed on so the list can be closed for an SMS entry.
        Button choose = new Button("Chọn", new ActionSendCard(this, closeListItem));
        GameScreens.getInstance().show("Nạp tiền", closeListItem, choose, choose);
        GameCanvas.refreshScreen();
    }

    /**
     * Lists the player's gifts; "Dùng" offers the two ways to use the chosen one.
     */
    final void showGifts()
    {
        // typeTenItems is the store's list of gifts.
        GameScreens.getInstance().setList(ItemStore.getInstance().typeTenItems);
        Button use = new Button("Dùng", new MenuEntry(this, GIFT_MENU));
        GameScreens.getInstance().show("Quà tặng", null, use, use);
        GameCanvas.refreshScreen();
    }

    /**
     * The chosen gift's menu: exchange it (ItemUseAction), or pay one dina to get it twice
     * (ItemUseAltAction).
     */
    final void showGiftMenu()
    {
        // The gift list holds Items; null means nothing is selected.
        Item gift = (Item)GameScreens.getInstance().getSelected();
        if(gift == null)
        {
            GameCanvas.showMessage("Bạn không có quà nào.");
            return;
        }
        Vector entries = new Vector();
        // The id is narrowed to a short, so gift ids must fit in a short.
        entries.addElement(new Button("Đổi quà", new ItemUseAction(GameScreens.getInstance(), false, (short)gift.id)));
        entries.addElement(new Button("Đổi gấp đôi (1 Dina)", new ItemUseAltAction(GameScreens.getInstance(), false, (short)gift.id)));
        entries.addElement(Counter.closeCommand);
        GameCanvas.popupMenu.show(entries, GameCanvas.centerX, GameCanvas.screenHeight - GameCanvas.softKeyHeight - 65, Graphics.BOTTOM);
    }

    /**
     * The game menu's own entries: the top-up list, the gift list and its menu, joining and
     * leaving the card table, and closing a list.
     */
    private static final class MenuEntry
        implements Action
    {

        MenuEntry(HighlightTaskScreen menu, int kind)
        {
            this.menu = menu;
            this.kind = kind;
        }

        public final void perform()
        {
            // CLOSE_LIST, and any other kind, falls to the default and closes the list.
            switch(kind)
            {
            case TOP_UP:
                GameCanvas.closeMenu();
                GameCanvas.showInfo("Xin chờ");
                GameManager.getInstance().requestTopUp();
                break;

            case GIFTS:
                menu.showGifts();
                break;

            case GIFT_MENU:
                menu.showGiftMenu();
                break;

            case JOIN_TABLE:
                GameCanvas.closeMenu();
                // the first game after sitting down opens with the lowest card
                BattleScreen.getInstance().firstTurn = true;
                GameCanvas.showInfo("Xin chờ");
                GameManager.getInstance().joinTable();
                break;

            case LEAVE_TABLE:
                GameCanvas.closeMenu();
                // leave runs before release.
                BattleScreen.getInstance().leave();
                BattleScreen.release();
                break;

            default:
                GameScreens.getInstance().close();
                break;
            }
        }

        private final HighlightTaskScreen menu;
        private final int kind;
    }

    /**
     * These are the kinds a MenuEntry is built with; CLOSE_LIST has no case of its own.
     */
    private static final int TOP_UP = 0;
    private static final int GIFTS = 1;
    private static final int GIFT_MENU = 2;
    private static final int JOIN_TABLE = 3;
    private static final int LEAVE_TABLE = 4;
    private static final int CLOSE_LIST = 5;
    private static HighlightTaskScreen instance;
    private final Button shopItem;
    private final Button refreshItem;
    private final Button foodItem;
    private final Button skillItem;
    private final Button topUpItem;
    private final Button giftItem;
    private final Button joinItem;
    private final Button leaveItem;
    private final Button closeListItem;
}
