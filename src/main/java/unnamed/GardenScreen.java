/*
 * Runs the garden screen on top of GardenFloorScreen, which holds two pages over one grid: page 0
 * is the pots (items; slot i sits at column i % columns and row i / columns) and page 1 is the
 * decorations (plots), which are drawn and hit-tested under the next pot row. loadArea takes a
 * garden from the server and replaces the items, plots and moving birds. It also switches between
 * the player's own garden and a visit, and that choice decides the soft keys that updateOption
 * sets. Later server answers (placeItem, placePlot, setItemSlot, onHarvest and others) edit single
 * cells, and many of them also adjust ItemStore counts, a step several skip in the love garden
 * (gardenType 3) when the session cannot edit. handleInput turns taps and the fire key into
 * selections, GameManager move requests and popup menus, then passes the rest to the base screen.
 * The static accessors at the end give the action and button classes access to private buttons and
 * selection state.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.SkyGardenMidlet;

/**
 * GardenScreen - Main farm/garden screen.
 */
public class GardenScreen extends GardenFloorScreen {
    /**
     * Set by loadArea: true when the loaded garden's id differs from the player's id. updateOption
     * and receiveMessage branch on it, and refresh clears it when it shows the placeholder row.
     */
    public boolean inVisitMode;
    public static int screenCounter = 0;
    /**
     * The friend whose garden is shown, found by id in ItemStore's friends list. It stays null in
     * the own garden, and also when the friends list is null or holds no friend with that id.
     * paintTarget draws its header instead of the player's, and handleInput sends it a friend
     * request when that header is tapped.
     */
    public Friend visitor = null;
    /**
     * Chooses what onFriendListReceived opens with the new list: 0 is the friends dialog with chat
     * and visit, 1 is the gift menu and 2 is the invite dialog. Any other value only stores the
     * list.
     */
    public static int friendListMode;
    /**
     * Decoration cells of page 1, indexed like the pot slots. Plot i is drawn and hit-tested at
     * columnX[i % columns] and rowY[i / columns + 1] + rowOffset, so it sits below the pot row
     * that follows its own row.
     */
    PlotCell[] plots;
    /**
     * Set only through setPlots; refresh passes the current value back in unchanged when it lays
     * out the placeholder row.
     */
    int ownerId;        // whose garden this is
    /**
     * Slot a move started from. When the fire key is pressed in move mode, handleInput compares it
     * with the current selection: an equal index ends the move, a different one sends the move to
     * the server.
     */
    int dragFromIndex;
    /**
     * Pixel gap between rowY[row + 1] and the decoration row. paintBackground and handleInput both
     * add it, so drawing and hit-testing stay aligned only while both use this same field.
     */
    private int rowOffset = 20;
    /** Moving items drawn over this garden */
    Vector birds = new Vector();
    /**
     * onRankListReceived reads it to decide which ItemStore rank list gets the data and which
     * title the dialog shows.
     */
    public int category = -1; // 0=level, 1=landlord, 2=tycoon
    /**
     * This field, selectedKind and confirmPending are reset by refresh and otherwise read and
     * written only through the static accessors at the end of the class.
     */
    private int selectedItemId = -1;
    private int selectedKind = -1;
    private boolean confirmPending = false;
    /**
     * Slots laid out on each page (0 pots, 1 decoration plots); 0 means nothing is laid out, and
     * refresh() then shows one empty row until the server's garden arrives.
     */
    public int[] itemCounts = new int[2];
    /** The last purchase answer (onBuyResult) that asks nothing more of the client. */
    int buyResult;
    /** The action-menu command while FarmRefreshAction's state lasts; BackAction ends it. */
    Button currentCommand;
    //
    //--- Commands
    protected Button functionCommand;
    /**
     * Centre soft key in visit mode, set by loadArea and updateOption. It and the buttons below
     * are built in initLayout, except mainMenuCommand, which initSlots builds.
     */
    Button actionCommand;
    /**
     * Becomes ListScreen's left soft key when openShopList fills the list; storeCommand has the
     * same role in openSelectList.
     */
    public Button shopCommand;
    public Button storeCommand;
    private Button miniGameCommand;
    Button profileCommand;
    Button friendsCommand;
    private Button actionMenuCommand;
    private Button manageCommand;
    private Button spinCommand;
    private Button advanceCommand;
    private Button infoCommand;
    private Button diaryCommand;
    private Button backCommand;
    /**
     * Created by initSlots rather than initLayout. initLayout copies it into leftCommand, so
     * initSlots has to run first, or the left key starts out null.
     */
    protected Button mainMenuCommand;
    /**
     * Owner's right soft key. handleInput also puts it in the centre slot for the duration of a
     * tap.
     */
    protected Button selectCommand;
    /**
     * Right soft key while visiting; loadArea and updateOption set it.
     */
    protected Button homeCommand;
    private Button closeCommand;
    private Button waterCommand; // water
    private Button tillCommand;
    private Button pestCommand;
    private Button fertilizeCommand;
    private Button decorateCommand;
    private Button moveCommand;
    private Button stashCommand;
    private Button moveItemCommand;
    private Button upgradeCommand;
    private Button stashItemCommand;
    private Button flowerCommand;
    private Button collectMoneyCommand;
    /**
     * Rebuilt by each showDailyQuests call. It is null after a call with isDaily false and after
     * construction.
     */
    private Button rescueCommand;
    private Button harvestCommand;
    private Button sprinkleCommand;
    private Button collectCoinCommand;
    private Button enhanceCommand;

    /**
     * Lazily created singleton returned by getInstance; the class itself never sets it back to
     * null.
     */
    private static GardenScreen instance;

    static {
        instance = null;
    }

    /**
     * Item named in showGiftMenu's title. It must be set before a friend list arrives with
     * friendListMode 1, because showGiftMenu reads its name.
     */
    public Item giftItem;

    public void onEnter() {
        super.onEnter();
        // Store entries are enabled only in the love garden (gardenType 3). Entering any other
        // garden type disables toys, pots, flowers and fertilizers again.
        setEnabledAll(GardenFloorScreen.gardenType == 3);
    }

    /**
     * Sets the enabled flag on each entry of four ItemStore lists. Each list must hold only the
     * class it is cast to here (ShopItem, Pot, Flower, Decoration); any other element throws
     * ClassCastException in the middle of the loop, leaving the lists partly changed.
     */
    public static void setEnabledAll(boolean state) {
        // Toys
        Vector list = ItemStore.getInstance().toys;
        for (int i = 0; i < list.size(); i++) {
            ((ShopItem) list.elementAt(i)).setEnabled(state);
        }

        // Pots
        list = ItemStore.getInstance().pots;
        for (int i = 0; i < list.size(); i++) {
            ((Pot) list.elementAt(i)).setEnabled(state);
        }

        // Flowers
        list = ItemStore.getInstance().flowers;
        for (int i = 0; i < list.size(); i++) {
            ((Flower) list.elementAt(i)).setEnabled(state);
        }

        // Fertilizers
        list = ItemStore.getInstance().fertilizers;
        for (int i = 0; i < list.size(); i++) {
            ((Decoration) list.elementAt(i)).setEnabled(state);
        }
    }

    /**
     * Detaches the old cells before adopting p, and nulls them first. p must therefore not be the
     * array already held, or its own cells would be cleared. ownerId is recorded whatever p is.
     */
    protected final void setPlots(int pid, PlotCell[] p) {
        this.ownerId = pid;
        if (this.plots != null) {
            int ln = this.plots.length;
            for (int i = 0; i < ln; i++) {
                this.plots[i] = null;
            }
            this.plots = null;
        }
        this.plots = p;
    }

    /**
     * Installs a server garden in a fixed order: base items first, then plots, then mode, keys and
     * birds, and finally updateItemLayout, which counts items and plots and so must follow
     * setPlots. cr becomes the birds vector and must not be null, because its size is read at
     * once.
     */
    public final void loadArea(int pid, GardenItem[] d, Vector cr, PlotCell[] p, int pr) {
        super.loadItems(d, pr);
        setPlots(pid, p);
        // Owner and visitor are told apart only by comparing the garden id with the player's id.
        if (pid == SkyGardenMidlet.player.id) {
            this.visitor = null;
            // Owner keys: "Chọn" on the right and "Menu" on the left. The centre key is set at the
            // end, after the layout.
            this.rightCommand = this.selectCommand;
            this.leftCommand = this.mainMenuCommand;
            this.inVisitMode = false;
            // In owner mode the store's typeTwoItems and birds become the same vector. Later
            // changes to one show in the other, and the old contents are cleared first.
            ItemStore.getInstance().typeTwoItems.removeAllElements();
            this.birds = cr;
            ItemStore.getInstance().typeTwoItems = cr;
            // dir flips on every bird, so the first bird's motion is negated, the second kept, the
            // third negated, and so on. For example, three birds each with dx 2 end up with dx -2,
            // 2, -2, which spreads them out in opposite directions.
            int dir = -1;
            int sz = this.birds.size();
            for (int i = 0; i < sz; i++) {
                Crop bird = (Crop) this.birds.elementAt(i);
                // Only hungry birds are moved: x is random between one bird width and screenWidth
                // minus one bird width, and y is a random pot row's y plus 5.
                if (bird.hungry) {
                    bird.setPosition(RmsUtil.randomRange(bird.getWidth(), GameCanvas.screenWidth - bird.getWidth()), this.rowY[RmsUtil.randomRange(0, this.rowY.length - 1)] + 5);
                }
                int sx = bird.motion.dx;
                bird.motion.dx = sx * dir;
                int sy = bird.motion.dy;
                bird.motion.dy = sy * dir;
                dir = -dir;
            }
            // Re-applies the player's current avatar when the player returns to their own garden.
            SkyGardenMidlet.player.wearAvatar(SkyGardenMidlet.player.avatarId);
        } else {
            this.rightCommand = this.homeCommand;
            // Linear search for the friend with this id. owner stays null if the friends list is
            // null or has no match, and in that case no visitor header is drawn or hit-tested.
            Friend owner = null;
            Vector friends = ItemStore.getInstance().friends;
            if (friends != null) {
                int i = 0;
                while (true) {
                    if (i >= friends.size()) {
                        break;
                    }
                    Friend friend = (Friend) friends.elementAt(i);
                    if (friend.id == pid) {
                        owner = friend;
                        break;
                    }
                    i++;
                }
            }
            this.visitor = owner;
            // These two writes go through GameCanvas.gardenScreen rather than this: the left key
            // is cleared and the centre key becomes the action command.
            GameCanvas.gardenScreen.leftCommand = null;
            GameCanvas.gardenScreen.centerCommand = this.actionCommand;
            this.inVisitMode = true;
            this.birds = cr;
            int dir = -1;
            int sz = this.birds.size();
            for (int i = 0; i < sz; i++) {
                Crop bird = (Crop) this.birds.elementAt(i);
                if (bird.hungry) {
                    // In a visited garden, hungry birds are placed with their bottom near the row:
                    // a random row's y minus the bird height plus 10, instead of the owner mode's
                    // y plus 5.
                    bird.setPosition(RmsUtil.randomRange(bird.getWidth(), GameCanvas.screenWidth - bird.getWidth()), this.rowY[RmsUtil.randomRange(0, this.rowY.length - 1)] - bird.getHeight() + 10);
                }
                int sx = bird.motion.dx;
                bird.motion.dx = sx * dir;
                int sy = bird.motion.dy;
                bird.motion.dy = sy * dir;
                dir = -dir;
            }
        }
        // Resets the page to pots, ends move mode and recomputes the scroll bounds for the new
        // grid before the screen is repainted.
        updateItemLayout();
        GameCanvas.refreshScreen();
        if (!this.inVisitMode) {
            this.centerCommand = this.functionCommand;
        }
    }

    /**
     * Lazily builds the single instance on first use; the constructor lays out the placeholder row
     * through refresh.
     */
    public static GardenScreen getInstance() {
        if (instance == null) {
            instance = new GardenScreen();
        }
        return instance;
    }

    /**
     * Grows plots to match the base grid after super.addRow, which this code treats as already
     * having added the row to rowCount. Example: columns 4 and rowCount 3 give n = 12; cells 0–7
     * are copied and cells 8–11 become empty PlotCell(-1).
     */
    public final void addRow() {
        super.addRow();
        int n = this.rowCount * this.columns;
        PlotCell[] tmp = new PlotCell[n];
        int oldEnd = (this.rowCount - 1) * this.columns;
        int i = 0;
        while (i < oldEnd) {
            tmp[i] = this.plots[i];
            i++;
        }
        while (i < n) {
            tmp[i] = new PlotCell(-1);
            i++;
        }
        this.plots = null;
        this.plots = tmp;
        // Points Crop's shared row positions at this screen's rowY array, so bird placement uses
        // the grown grid.
        Crop.rowYs = null;
        Crop.rowYs = this.rowY;
    }

    /**
     * Builds only the main menu button. initLayout reads it, so this has to be called before
     * initLayout.
     */
    public final void initSlots() {
        this.mainMenuCommand = new Button("Menu", new MainMenuAction(this));
    }

    public GardenScreen() {
        super((byte) 0);
        // onEnter and the game loop need a laid-out grid before the first garden arrives.
        refresh();
    }

    /**
     * Asks the server for the player's own garden again (the love garden while that is the garden
     * type); its answer comes back through loadArea.
     */
    public final void reload() {
        // gardenType 3 asks for the love garden and any other type for the own garden, both under
        // the MIDlet's userId.
        if (GardenFloorScreen.gardenType == 3) {
            GameManager.getInstance().enterLoveGarden(SkyGardenMidlet.instance.userId);
            return;
        }
        GameManager.getInstance().enterOwnGarden(SkyGardenMidlet.instance.userId);
    }

    /**
     * Re-lays the garden. With no slots counted (a new screen, or ChooseAction clearing itemCounts
     * before it asks for the own garden again) it shows one empty row of the own garden until the
     * server's garden arrives; otherwise it lays out the garden it holds again, a move in progress
     * put back. The remembered pot and flower and the quick water are forgotten, and the soft keys
     * set for the page.
     */
    public final void refresh() {
        // itemCounts[0] is 0 only before any layout or after ChooseAction clears it. The
        // placeholder is one row of columns empty pots (id -1), no plots and no birds, shown as
        // the own garden. After it, updateItemLayout sets itemCounts[0] to columns, so the next
        // refresh takes the other branch.
        if (this.itemCounts[0] == 0) {
            GardenItem[] empty = new GardenItem[this.columns];
            for (int i = 0; i < empty.length; i++) {
                empty[i] = new GardenItem(-1);
            }
            loadItems(empty, 1);
            setPlots(this.ownerId, new PlotCell[0]);
            this.birds = new Vector();
            this.visitor = null;
            this.inVisitMode = false;
        } else if (this.moveMode) {
            // BackAction's perform is run directly to undo the unfinished move before the layout
            // is redone.
            this.backCommand.action.perform();
        }
        updateItemLayout();
        // Forgets the remembered selection state and any pending confirm, so no earlier pick
        // carries over into the re-laid garden.
        this.selectedKind = -1;
        this.selectedItemId = -1;
        this.confirmPending = false;
        updateOption();
    }

    /**
     * After loadArea (and refresh): counts the slots of both pages, goes back to the pots page out
     * of move mode, and sets the scroll range and the scroll stop of the selection.
     */
    protected final void updateItemLayout() {
        // Page 0's count is the item array length and page 1's count is the plot array length, or
        // 0 when plots is null. With the placeholder (empty plots array) page 1 counts 0.
        this.itemCounts[0] = this.items.length;
        this.itemCounts[1] = this.plots == null ? 0 : this.plots.length;
        this.selectedPage = 0;
        this.moveMode = false;
        // Clearing currentCommand ends the action-menu state, so updateOption gives "Menu" again
        // on the pots page.
        this.currentCommand = null;
        updateScrollBounds();
        updateScrollOffset();
    }

    /**
     * Sets the soft keys for the mode and page: a visitor gets the action command and "Về nhà";
     * the owner gets "Chức năng" and "Chọn", with "Menu" on the left on the pots page, or "Quay
     * lại" on the decorations page, in move mode and in the action-menu state.
     */
    protected final void updateOption() {
        // Visitor keys win over every owner state: no left key, the action command in the centre
        // and "Về nhà" on the right.
        if (this.inVisitMode) {
            this.leftCommand = null;
            this.centerCommand = this.actionCommand;
            this.rightCommand = this.homeCommand;
            return;
        }
        // "Quay lại" replaces "Menu" while any of three states holds: the decorations page, a
        // move, or an open action menu.
        if (this.selectedPage == 1 || this.moveMode || this.currentCommand != null) {
            this.leftCommand = this.backCommand;
        } else {
            this.leftCommand = this.mainMenuCommand;
        }
        this.centerCommand = this.functionCommand;
        this.rightCommand = this.selectCommand;
    }

    /**
     * A purchase the server settled at once (onBuyResult): the player pays its price in the given
     * currency (0 gold, 1 dina).
     */
    protected final void processPurchase(int amount, int currency) {
        // Pays the amount in the given currency, then refreshes the player's displayed stats.
        SkyGardenMidlet.player.pay(amount, currency);
        SkyGardenMidlet.player.updateStats();
    }

    // --- Static farm helpers ---
    public static Vector collectTitles(Item[] items) {
        Vector result = new Vector();
        for (int i = 0; i < items.length; i++) {
            if (((GardenItem) items[i]).plant.status == -50) {
                result.addElement(String.valueOf(items[i].selected));
            }
        }
        return result;
    }

    /**
     * Returns decimal strings of the indices of cells whose plant is ready and whose pot id and
     * plant id are both not -1. Example: ready plants at slots 0 and 3 give "0" and "3".
     * refreshReadyItems parses these back with Integer.parseInt.
     */
    public static Vector collectReadyIndices(Item[] items) {
        Vector result = new Vector();
        for (int i = 0; i < items.length; i++) {
            GardenItem ci = (GardenItem) items[i];
            if (ci.plant.ready && items[i].id != -1
                    && ci.plant.id != -1) {
                result.addElement(new StringBuffer().append(i).toString());
            }
        }
        return result;
    }

    /**
     * Returns decimal strings of the indices of cells whose coins vector has at least one element.
     */
    public static Vector collectNonEmptyIndices(Item[] items) {
        Vector result = new Vector();
        for (int i = 0; i < items.length; i++) {
            if (((GardenItem) items[i]).coins.size() > 0) {
                result.addElement(new StringBuffer().append(i).toString());
            }
        }
        return result;
    }

    // --- Shop / Select panel ---
    public final void openSelectList(int panelMode, int category) {
        // Only enters ListScreen when it is not already the current screen, so an open list is
        // refilled in place rather than entered again.
        if (GameCanvas.currentScreen != ListScreen.getInstance()) {
            ListScreen.getInstance().onEnter();
        }
        Vector decoItems = new Vector();
        int n = ItemStore.getInstance().toys.size();
        for (int i = 0; i < n; i++) {
            ShopItem si = (ShopItem) ItemStore.getInstance().toys.elementAt(i);
            // Tracing the condition: in gardenType 0 a toy is kept when available; in gardenType 3
            // it is kept when its amount is not 0 or its id is -99; in any other type none are
            // kept.
            if ((GardenFloorScreen.gardenType != 3 || si.amount != 0 || si.id == -99)
                    && ((GardenFloorScreen.gardenType == 0 && si.available)
                    || GardenFloorScreen.gardenType == 3)) {
                decoItems.addElement(si);
            }
        }
        n = ItemStore.getInstance().animals.size();
        Vector animals = new Vector();
        for (int i = 0; i < n; i++) {
            Animal a = (Animal) ItemStore.getInstance().animals.elementAt(i);
            // The love garden lists only animals with id 100 or more, and every other type only
            // those below 100.
            if (GardenFloorScreen.gardenType == 3) {
                if (a.id >= 100) {
                    animals.addElement(a);
                }
            } else if (a.id < 100) {
                animals.addElement(a);
            }
        }

        Vector specials = new Vector();
        for (int i = 0; i < ItemStore.getInstance().specialItems.size(); i++) {
            // specialItems must hold Reward objects. A new Gift carrying the special-item
            // description is appended after them on each call.
            specials.addElement((Reward) ItemStore.getInstance().specialItems.elementAt(i));
        }
        Gift giftItem = new Gift();
        giftItem.setDescription(" \n Vật phẩm đặc biệt. Dùng để đổi vật phẩm thành quà tặng");
        specials.addElement(giftItem);

        Vector[] panels;
        // gardenType 0 shows eight tabs, including worms, eggs and specials; any other type shows
        // only the first five.
        if (GardenFloorScreen.gardenType == 0) {
            panels = new Vector[]{ItemStore.getInstance().pots, ItemStore.getInstance().flowers, decoItems, animals,
                ItemStore.getInstance().fertilizers, ItemStore.getInstance().worms,
                ItemStore.getInstance().eggs, specials};
        } else {
            panels = new Vector[]{ItemStore.getInstance().pots, ItemStore.getInstance().flowers, decoItems, animals,
                ItemStore.getInstance().fertilizers};
        }
        ListScreen.getInstance().isShop = false;
        // Each opening builds a new "Chọn" button bound to StoreItemPickAction. After the mode is
        // set, the tab returns to the first one and the list is redrawn.
        ListScreen.getInstance().setLists(panels, new Button("Chọn", new StoreItemPickAction(this)));
        ListScreen.getInstance().mode = panelMode;
        ListScreen.getInstance().tabIndex = 0;
        ListScreen.getInstance().refresh();
        ListScreen.getInstance().leftCommand = this.storeCommand;
        ListScreen.getInstance().rightCommand = ListScreen.getInstance().useCommand;
    }

    public final void openShopList(int panelMode) {
        if (GameCanvas.currentScreen != ListScreen.getInstance()) {
            ListScreen.getInstance().onEnter();
        }
        Vector[] panels;
        // The shop's tab order comes from the ItemStore type lists in the order 1, 0, 3, 2, 5, 4,
        // 7, 8. Outside gardenType 0 the five temp lists are used in the same leading order.
        if (GardenFloorScreen.gardenType == 0) {
            panels = new Vector[]{ItemStore.getInstance().typeOneItems, ItemStore.getInstance().typeZeroItems,
                ItemStore.getInstance().typeThreeItems, ItemStore.getInstance().typeTwoItems,
                ItemStore.getInstance().typeFiveItems, ItemStore.getInstance().typeFourItems,
                ItemStore.getInstance().typeSevenItems, ItemStore.getInstance().typeEightItems};
        } else {
            panels = new Vector[]{ItemStore.getInstance().tempTypeOneItems, ItemStore.getInstance().tempTypeZeroItems,
                ItemStore.getInstance().tempTypeThreeItems, ItemStore.getInstance().tempTypeTwoItems,
                ItemStore.getInstance().tempTypeFiveItems};
        }
        ListScreen.getInstance().isShop = true;
        ListScreen.getInstance().setLists(panels, new Button("Chọn", new ItemPickAction(this)));
        ListScreen.getInstance().mode = panelMode;
        ListScreen.getInstance().leftCommand = this.shopCommand;
        ListScreen.getInstance().rightCommand = ListScreen.getInstance().buyCommand;
        // In the love garden the right key uses the item instead of buying it.
        if (GardenFloorScreen.gardenType == 3) {
            ListScreen.getInstance().rightCommand = ListScreen.getInstance().useCommand;
        }
    }

    public final void showItemMenu() {
        // Shows ItemStore's gifts under "Vật phẩm", with guide and detail buttons in the dialog's
        // first two button slots.
        GameScreens.getInstance().setList(ItemStore.getInstance().gifts);
        GameScreens.getInstance().show("Vật phẩm",
                new Button("Hướng dẫn", new GuideAction(this)),
                new Button("Chi tiết", new DetailAction(this)), null);
    }

    /**
     * Closes the popup, info box and active menu and sets gardenType to -1 before MainScreen
     * enters, so onEnter elsewhere no longer sees a garden type. The visitor is cleared on the
     * canvas's gardenScreen reference.
     */
    public final void leaveScreen() {
        GameCanvas.gardenScreen.visitor = null;
        GameCanvas.popupMenu.active = false;
        GameCanvas.infoBox.visible = false;
        GameCanvas.activeMenu = null;
        GardenFloorScreen.gardenType = -1;
        MainScreen.getInstance().onEnter();
    }

    // --- Security ---
    public final void showChangePassword() {
        // Three masked inputs (mode 2) for the old, new and repeated password. The send action
        // receives the same TextField array, so it reads whatever the user typed into them.
        String[] labels = new String[]{"MK cũ:", "MK mới:", "Nhập lại:"};
        TextField[] inputs = new TextField[labels.length];
        for (int i = 0; i < labels.length; i++) {
            inputs[i] = new TextField();
            inputs[i].setMode(2);
        }
        Button sendBtn = new Button("Gửi", new PasswordSendAction(this, inputs));
        Button closeBtn = new Button("Đóng", new PasswordCloseAction(this));
        DialogManager.getInstance().showInput(inputs, labels, sendBtn, closeBtn, "Đổi mật khẩu");
        DialogManager.getInstance().open();
    }

    // --- Initialize commands and layout ---
    protected void initLayout() {
        this.homeCommand = new Button("Về nhà", new HomeAction(this));
        this.closeCommand = new Button("Đóng", new CloseAction(this));
        this.selectCommand = new Button("Chọn", new SelectAction(this));
        this.leftCommand = this.mainMenuCommand;
        this.rightCommand = this.selectCommand;

        this.manageCommand = new Button("Thao tác", new ManageAction(this));
        this.backCommand = new Button("Quay lại", new BackAction(this));

        this.functionCommand = new Button("Chức năng", new FunctionAction(this));
        // The visitor's centre command. loadArea and updateOption install it in visit mode.
        this.actionCommand = new ActionButton(this, "Thao tác", new FarmResetAction(this));
        this.shopCommand = new ShopButton(this, "Cửa hàng", new FarmSwitchAction(this));
        this.storeCommand = new StoreButton(this, "Kho", new FarmTwoItemMenuAction(this));
        this.miniGameCommand = new MiniGameButton(this, "Game Mini", new FarmThreeItemMenuAction(this));
        this.profileCommand = new ProfileButton(this, "Cá Nhân", new FarmLoadAction(this));
        this.friendsCommand = new FriendsButton(this, "Bạn bè", new PlantMenuAction(this));
        this.actionMenuCommand = new Button("Thao tác", new StopAction(this));
        this.spinCommand = new SpinButton(this, "Quay số", new NetworkRetryAction(this));
        this.advanceCommand = new AdvanceButton(this, "Tiến lên", new ResetFarmAction(this));
        this.infoCommand = new InfoButton(this, "Thông tin", new ConnectionErrorAction(this));
        this.diaryCommand = new DiaryButton(this, "Nhật ký", new HarvestPlantAction(this));
        this.waterCommand = new WaterButton(this, "Tưới nước", new CropListMenuAction(this));
        this.fertilizeCommand = new FertilizeButton(this, "Phân bón", new RemovePlantAction(this));
        this.tillCommand = new TillButton(this, "Làm đất", new HarvestConfirmAction(this));
        this.harvestCommand = new HarvestButton(this, "Thu hoạch", new LoanConfirmAction(this));
        this.collectCoinCommand = new CollectCoinButton(this, "Lượm tiền", new WaterConfirmAction(this));
        this.sprinkleCommand = new SprinkleButton(this, "Tưới nước", new SprinkleAction(this));
        this.pestCommand = new PestButton(this, "Bắt sâu", new DigAction(this));
        // Built through the public factory, so tryEnhance's flow and this button share one
        // construction.
        this.enhanceCommand = createEnhanceCommand();
        this.decorateCommand = new DecorateButtonAction(this, "Trang trí", new DecorateConfirm(this));
        this.moveCommand = new MoveButtonAction(this, "Di chuyển", new MoveConfirmAction(this));
        this.stashCommand = new StashButtonAction(this, "Cất vào kho", new StashConfirmAction(this));
        this.moveItemCommand = new MoveItemButtonAction(this, "Di chuyển", new MoveItemConfirmAction(this));
        this.upgradeCommand = new UpgradeButtonAction(this, "Nâng cấp", new UpgradeConfirmAction(this));
        this.stashItemCommand = new StashItemButtonAction(this, "Cất vào kho", new StashItemConfirmAction(this));
        this.flowerCommand = new FlowerButtonAction(this, "Hoa", new FlowerConfirmAction(this));
        this.collectMoneyCommand = new CollectMoneyButtonAction(this, "Lượm tiền", new CollectMoneyConfirmAction(this));
    }

    // --- Input handling (shop select) ---
    public final void offerAvatar() {
        // Only an Item selected in list mode 6 leads to the avatar-change confirm. Other modes and
        // non-Item entries do nothing.
        Entry selected = ListScreen.getInstance().getSelected();
        if (selected instanceof Item) {
            int mode = ListScreen.getInstance().mode;
            if (mode == 6) {
                GameCanvas.showConfirm("Bạn có muốn đổi Avatar này không?",
                        new ChangeAvatarAction(this, selected));
            }
            return;
        }
    }

    // --- Logic update ---
    protected final void updateLogic() {
        // Places each pot at its grid point every frame. Example: with columns 4, slot 6 is at
        // column 2, row 1. Only page 0 can show focus, on selectedIndex[0].
        boolean active = this.selectedPage == 0;
        int n = this.items.length;
        for (int i = 0; i < n; i++) {
            int col = i % this.columns;
            int row = i / this.columns;
            int ix = this.columnX[col];
            int iy = this.rowY[row];
            GardenItem ci = (GardenItem) this.items[i];
            ci.setPosition(ix, iy);
            ci.setFocused(i == this.selectedIndex[0] & active);
            // showEffect is consumed once: a flash starts 5 px left of and 20 px above the pot,
            // and the flag is cleared so the flash is not restarted next frame.
            if (ci.plant.showEffect) {
                FlashEffect eff = new FlashEffect();
                eff.start(ix - 5, iy - 20);
                ci.plant.showEffect = false;
            }
        }
    }

    // --- Animation ---
    protected final void updateAnimations() {
        // Animates every plot and focuses selectedIndex[1] only on page 1. Nothing runs while
        // plots is null.
        if (this.plots != null) {
            boolean active = this.selectedPage == 1;
            int len = this.plots.length;
            for (int i = 0; i < len; i++) {
                this.plots[i].animate();
                this.plots[i].setFocused(i == this.selectedIndex[1] & active);
            }
            return;
        }
    }

    // --- Notifications and messaging ---
    public static void checkNewMessages() {
        // Acts only when there are unread messages and the '*' flag is set, and consumes the flag.
        // The unread count is reset only when the message box actually opens; an empty box just
        // shows a note.
        if (ChatState.unreadMessages > 0 && GameCanvas.flags[10]) {
            GameCanvas.flags[10] = false;
            GameCanvas.popupMenu.active = false;
            GameCanvas.popupMenu.open = false;
            if (MessageBox.getInstance().messages.size() > 0) {
                MessageBox.getInstance().show(GameCanvas.currentScreen);
                ChatState.unreadMessages = 0;
                return;
            }
            GameCanvas.showMessage("Không có tin nhắn đến");
        }
    }

    public final void updateTouch() {
        // Birds move before the base touch update, once per call.
        updateBirds();
        super.updateTouch();
    }

    /**
     * Advances every bird once; a null vector is skipped.
     */
    protected void updateBirds() {
        if (this.birds != null) {
            int n = this.birds.size();
            for (int i = 0; i < n; i++) {
                Crop ci = (Crop) this.birds.elementAt(i);
                ci.update();
            }
        }
    }

    // --- Custom paint overlay ---
    protected void paintOverlay(Graphics g) {
        // Birds are painted after the base content, so they appear over pots and decorations.
        for (int i = 0; i < this.birds.size(); i++) {
            Crop ci = (Crop) this.birds.elementAt(i);
            ci.paint(g);
        }
    }

    // --- Custom paint background (draw plots under items) ---
    protected final void paintBackground(Graphics g) {
        // Plot row r (cells r*columns to r*columns+columns-1) is drawn at rowY[r + 1] + rowOffset.
        // Rows whose scrolled y falls outside 0 to screenHeight are skipped. Example: columns 4,
        // rowOffset 20, row 1 draws plots 4–7 at rowY[2] + 20.
        for (int row = 0; row < this.rowCount - 1; row++) {
            int y = this.rowY[row + 1] + this.rowOffset + Screen.scrollOffset;
            if (y >= 0 && y < GameCanvas.screenHeight) {
                int startIdx = row * this.columns;
                for (int col = 0; col < this.columns; col++) {
                    int idx = startIdx + col;
                    this.plots[idx].paint(g, this.columnX[col], this.rowY[row + 1] + this.rowOffset);
                }
            }
        }
    }

    // --- Paint target header ---
    protected void paintTarget(Graphics g) {
        // Undoes any translation so the header lands at screen point (2, 2) whatever the scroll.
        // The visitor's header replaces the player's when there is a visitor.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        if (this.visitor != null) {
            this.visitor.paintHeader(g, 2, 2);
            return;
        }
        SkyGardenMidlet.player.paintHeader(g, 2, 2);
    }

    // --- Touch input ---
    public final void handleInput() {
        // '*' (flags[10]) opens the unread messages.
        checkNewMessages();
        if (GameCanvas.pointerDown) {
            if (Math.abs(Screen.scrollOffset - targetScroll) < 40) {
                int sy = GameCanvas.pointerY;
                GameCanvas.pointerY -= Screen.scrollOffset;
                if (this.selectedPage == 1) {
                    int len = this.plots.length;
                    for (int i = 0; i < len; i++) {
                        PlotCell plot = this.plots[i];
                        int col = i % this.columns;
                        int row = i / this.columns;
                        int px = this.columnX[col];
                        int py = this.rowY[row + 1] + this.rowOffset;
                        // The hit box is the plot's width, centred on its column, and extends 10
                        // px above the plot's top. The first plot hit ends the search.
                        if (GameCanvas.hitTest(px - plot.width / 2, py - 10, plot.width, plot.height + 10)) {
                            if (moveMode) {
                                // In a move, tapping the moving plot confirms through the fire
                                // key. Tapping an empty plot (id -1) swaps the two cells and moves
                                // the selection there. Tapping an occupied plot only shows a
                                // message.
                                if (this.selectedIndex[1] == i) {
                                    GameCanvas.keys[5] = true;
                                } else if (this.plots[i].id == -1) {
                                    this.selectedIndex[1] = swapItems(this.plots, this.selectedIndex[1], i);
                                    getItems();
                                } else {
                                    GameCanvas.showMessage("Không di chuyển được đến vị trí này");
                                }
                            } else if (this.selectedIndex[1] == i) {
                                GameCanvas.keys[5] = true;
                            } else {
                                this.selectedIndex[1] = i;
                                getItems();
                            }
                            break;
                        }
                    }
                }
                GameCanvas.pointerY = sy;
            }
            if (this.visitor != null) {
                // The visitor header is tested 23 px left of targetX. With no visitor, a tap on
                // the player's own header at (2, 2) opens the profile.
                int fx = GameCanvas.targetX;
                Friend f = this.visitor;
                if (GameCanvas.hitTest(fx - 23, 2, f.width, f.height)) {
                    FriendRequest.getInstance().send(this.visitor);
                }
            }
            else if (GameCanvas.hitTest(2, 2, SkyGardenMidlet.player.width, SkyGardenMidlet.player.height)) {
                openOwnProfile();
            }
        }
        if (GameCanvas.keys[5]) {
            if (this.selectedPage == 1) {
                if (moveMode) {
                    // A different target sends the move with a flag that is true only in
                    // gardenType 0; moveMode is left on here. Dropping back on the start cell
                    // cancels the move locally and deselects the plot.
                    if (this.dragFromIndex != this.selectedIndex[1]) {
                        GameManager.getInstance().moveDecoration(GardenFloorScreen.gardenType == 0, this.dragFromIndex, this.selectedIndex[1]);
                    } else {
                        moveMode = false;
                        this.plots[this.selectedIndex[1]].selected = false;
                    }
                    updateOption();
                } else {
                    PlotCell plot = this.plots[this.selectedIndex[1]];
                    // An empty plot offers only "Trang trí". An occupied one offers stash and
                    // move, plus "Hủy đồ" only in the love garden. The popup is anchored by its
                    // bottom 65 px above the soft-key bar.
                    if (plot.id == -1) {
                        Vector menu = new Vector();
                        menu.addElement(this.decorateCommand);
                        GameCanvas.popupMenu.show(menu, GameCanvas.centerX, (GameCanvas.screenHeight - GameCanvas.softKeyHeight) - 65, Graphics.BOTTOM);
                    } else {
                        Vector menu = new Vector();
                        menu.addElement(this.stashCommand);
                        if (GardenFloorScreen.gardenType == 3) {
                            menu.addElement(new DestroyButton(this, "Hủy đồ", new DestroyAction(this)));
                        }
                        menu.addElement(this.moveCommand);
                        GameCanvas.popupMenu.show(menu, GameCanvas.centerX, (GameCanvas.screenHeight - GameCanvas.softKeyHeight) - 65, Graphics.BOTTOM);
                    }
                }
                // Page 1 always consumes the fire key. On page 0 it is consumed only in move mode;
                // otherwise it is left for the base screen to run as the centre command.
                GameCanvas.keys[5] = false;
            } else if (moveMode) {
                // Same rule as for plots: a different slot sends moveItem, and the same slot ends
                // the move and deselects the pot.
                if (this.dragFromIndex != this.selectedIndex[0]) {
                    GameManager.getInstance().moveItem(GardenFloorScreen.gardenType == 0, this.dragFromIndex, this.selectedIndex[0]);
                } else {
                    moveMode = false;
                    this.items[this.selectedIndex[0]].selected = false;
                }
                updateOption();
                GameCanvas.keys[5] = false;
            }
        }
        // GardenFloorScreen hands a tap on the selected slot on as the fire key, which the base
        // runs as the centre command; for a tap that is "Chọn" (the slot's menu, or the move
        // confirm), while the fire key itself stays the centre command.
        Button centre = this.centerCommand;
        if (GameCanvas.pointerDown) {
            this.centerCommand = this.selectCommand;
        }
        // The finally block restores the real centre command even if the base input handling
        // throws.
        try {
            super.handleInput();
        } finally {
            this.centerCommand = centre;
        }
    }

    // Override base layout class getItems to handle both page types
    protected final Item[] getItems() {
        // The base screen walks whichever array this returns, so selection and scrolling act on
        // pots on page 0 and on plots on page 1.
        if (this.selectedPage == 0) {
            return this.items;
        }
        return this.plots;
    }

    // --- Gift menu ---
    public final void showGiftMenu() {
        // Lists ItemStore's friends under a title built from giftItem's name; giftItem must not be
        // null.
        Button giftBtn = new Button("Tặng", new GiftAction(this));
        GameScreens.getInstance().setList(ItemStore.getInstance().friends);
        GameScreens.getInstance().show(new StringBuffer("Tặng ").append(this.giftItem.name).append(" cho").toString(),
                null, giftBtn, null);
    }

    // --- Apply changes from server ---
    public final void placeItem(short slot, short itemId) {
        // Removal reads the old pot id first, to return that pot to the store (type 1, +1), and
        // only then clears the slot. The store count changes are skipped in the love garden unless
        // the session can edit.
        if (itemId == -1) {
            if (GardenSession.getInstance().canEdit || GardenFloorScreen.gardenType != 3) {
                ItemStore.getInstance().changeItemCount(1, this.items[slot].id, 1, GardenFloorScreen.gardenType == 0);
            }
            Item it = this.items[slot];
            it.id = -1;
            return;
        }
        if (GardenSession.getInstance().canEdit || GardenFloorScreen.gardenType != 3) {
            ItemStore.getInstance().changeItemCount(1, itemId, -1, GardenFloorScreen.gardenType == 0);
        }
        // Placing takes one pot of that id from the store, empties the plant (id -1) and attaches
        // the store's Pot for that id.
        GardenItem ci = (GardenItem) this.items[slot];
        ci.plant.id = -1;
        ci.id = itemId;
        Pot pot = ItemStore.getInstance().getPot(itemId);
        ci.pot = pot;
    }

    public final void placePlot(short slot, short itemId) {
        // Removal returns the plot's decoration to the store (type 3, +1) and keeps the same
        // PlotCell with id -1.
        if (itemId == -1) {
            if (GardenSession.getInstance().canEdit || GardenFloorScreen.gardenType != 3) {
                ItemStore.getInstance().changeItemCount(3, this.plots[slot].id, 1, GardenFloorScreen.gardenType == 0);
            }
            Item it = this.plots[slot];
            it.id = -1;
            return;
        }
        // Placing replaces the cell with a new PlotCell, so any state of the old cell object, such
        // as its selection, is dropped.
        this.plots[slot] = new PlotCell(itemId);
        if (GardenSession.getInstance().canEdit || GardenFloorScreen.gardenType != 3) {
            ItemStore.getInstance().changeItemCount(3, itemId, -1, GardenFloorScreen.gardenType == 0);
        }
    }

    public final void setItemSlot(short slot, short itemId, short flags) {
        GardenItem ci = (GardenItem) this.items[slot];
        // Removing a plant plays effect 0 at 10 px left of the column and 40 px above the row. No
        // store count changes on removal.
        if (itemId == -1) {
            int col = slot % this.columns;
            int row = slot / this.columns;
            Effect eff = new Effect();
            eff.start(0, this.columnX[col] - 10, this.rowY[row] - 40);
            ci.removePlant();
            ci.resetState();
            return;
        }
        // Planting takes one flower (type 0) from the store, then sets the flower with the
        // server's flags.
        if (GardenSession.getInstance().canEdit || GardenFloorScreen.gardenType != 3) {
            ItemStore.getInstance().changeItemCount(0, itemId, -1, GardenFloorScreen.gardenType == 0);
        }
        ci.setFlower(ItemStore.getInstance().getFlower(itemId), flags);
    }

    // --- Social & comms ---
    public static void handleFriendAnswer(Friend f, boolean accepted) {
        // On acceptance the friend is marked and added to the friends list only if contains() does
        // not already find it. Either answer shows a message with the friend's name.
        if (accepted) {
            GameCanvas.showMessage(new StringBuffer(String.valueOf(f.name)).append(" đã nhận lời kết bạn").toString());
            f.isFriend = true;
            if (!ItemStore.getInstance().friends.contains(f)) {
                ItemStore.getInstance().friends.addElement(f);
                return;
            }
        } else {
            GameCanvas.showMessage(new StringBuffer(String.valueOf(f.name)).append(" không đồng ý").toString());
        }
    }

    public final void onFriendListReceived(Vector dataList) {
        // The new list replaces ItemStore's friends before any dialog, so showGiftMenu and the
        // dialogs below read this list.
        ItemStore.getInstance().friends = dataList;
        if (friendListMode == 1) {
            showGiftMenu();
            return;
        }
        if (friendListMode == 0) {
            GardenScreen target = this;
            GameScreens.getInstance().setList(ItemStore.getInstance().friends);
            Button chatBtn = new Button("Chat", new ChatAction(target));
            Button visitBtn = new Button("Thăm nhà", new VisitAction(target));
            Button menuBtn = new Button("Menu", new MenuAction(target));
            GameScreens.getInstance().show("Bạn bè", menuBtn, chatBtn, visitBtn);
            GameCanvas.refreshScreen();
            return;
        }
        if (friendListMode == 2) {
            GardenScreen target = this;
            GameScreens.getInstance().setList(ItemStore.getInstance().friends);
            Button inviteBtn = new Button("Mời", new InviteAction(target));
            GameScreens.getInstance().show("Mời bạn chơi", null, inviteBtn, null);
            GameCanvas.refreshScreen();
        }
    }

    public final void onRankListReceived(Vector dataList) {
        // All three rank lists are cleared, and only the list for the current category keeps the
        // data. With a category outside 0–2 the list is still set, but no dialog opens.
        ItemStore.getInstance().levelRanks = null;
        ItemStore.getInstance().landlordRanks = null;
        ItemStore.getInstance().tycoonRanks = null;
        if (this.category == 0) {
            ItemStore.getInstance().levelRanks = dataList;
        } else if (this.category == 1) {
            ItemStore.getInstance().landlordRanks = dataList;
        } else if (this.category == 2) {
            ItemStore.getInstance().tycoonRanks = dataList;
        }
        GameScreens.getInstance().setList(dataList);
        // On screens 160 px wide or narrower the info button gets the short label "Xem".
        Button scoreBtn = new Button(GameCanvas.screenWidth > 160 ? "Xem thông tin" : "Xem", new ShowInfoAction(this));
        Button logBtn = new Button("Kỷ lục", new RecordAction(this));
        if (this.category == 0) {
            GameScreens.getInstance().show("Cấp độ", logBtn, null, scoreBtn);
        } else if (this.category == 1) {
            GameScreens.getInstance().show("Địa chủ", logBtn, null, scoreBtn);
        } else if (this.category == 2) {
            GameScreens.getInstance().show("Đại gia", logBtn, null, scoreBtn);
        }
        GameCanvas.refreshScreen();
    }

    public static void applyGiftReward(short type, short itemId, short moneyType, int amount, short count) {
        // Adds the reward money in its currency and removes count of the item from the store (with
        // the flag true).
        SkyGardenMidlet.player.addMoney(amount, moneyType);
        ItemStore.getInstance().changeItemCount(type, itemId, -count, true);
    }

    public void onSlotCleared(int type, short slot, short itemId) {
        // The cell is looked up with itemId as its index: type 1 deselects that pot and type 3
        // that plot. Any type ends move mode and resets the keys.
        if (type == 1) {
            Item it = this.items[itemId];
            it.selected = false;
        } else if (type == 3) {
            PlotCell plot = this.plots[itemId];
            plot.selected = false;
        }
        this.moveMode = false;
        updateOption();
    }

    public final void applyBoost(short slot, short stage, short progress, short itemId) {
        // Applies the server's stage and progress, takes one type-5 item from the store (not in
        // the love garden without edit rights) and plays effect 2 plus 10 particles above the pot.
        GardenItem ci = (GardenItem) this.items[slot];
        ci.plant.stage = stage;
        ci.plant.setProgress(progress);
        if (GardenSession.getInstance().canEdit || GardenFloorScreen.gardenType != 3) {
            ItemStore.getInstance().changeItemCount(5, itemId, -1, GardenFloorScreen.gardenType == 0);
        }
        int col = slot % this.columns;
        int row = slot / this.columns;
        Effect eff = new Effect();
        eff.start(2, this.columnX[col] + 8, this.rowY[row] - 50);
        Particle part = new Particle();
        part.count = 10;
        part.emitKind(this.columnX[col], this.rowY[row] - 50, 0, 3);
    }

    public final void onHarvest(short slot, int money, int exp, int bonus) {
        // Negative money is treated as 0. Example: money -5 becomes 0, so no floating text is
        // shown and the player gains nothing.
        if (money < 0) {
            money = 0;
        }
        ((GardenItem) this.items[slot]).harvest();
        int col = slot % this.columns;
        int row = slot / this.columns;
        if (money > 0) {
            FloatingText ft = new FloatingText();
            ft.show(new StringBuffer("+").append(money).toString(), this.columnX[col], this.rowY[row] - 20 + Screen.scrollOffset, 16776960, 0);
        }
        // In the love garden the gain goes into the session total, and a viewer without edit
        // rights stops here: no bonus text, no experience, no stats update.
        if (GardenFloorScreen.gardenType == 3 && money > 0) {
            GardenSession.getInstance().totalGain += money;
        }
        if (!GardenSession.getInstance().canEdit && GardenFloorScreen.gardenType == 3) {
            return;
        }
        // Gold (currency 0) is added to the player only outside the love garden.
        if (GardenFloorScreen.gardenType != 3) {
            SkyGardenMidlet.player.addMoney(money, 0);
        }
        if (bonus > 0) {
            FloatingText ft = new FloatingText();
            ft.show(new StringBuffer("+").append(bonus).toString(), this.columnX[col] + 10, this.rowY[row] - 10 + Screen.scrollOffset, 65280, 0);
        }
        // addExp returns true on a level-up, which is reported as a message from sender -9999.
        if (SkyGardenMidlet.player.addExp(exp)) {
            receiveMessage(-9999, "Admin",
                    new StringBuffer("Chúc mừng bạn đã được lên cấp ").append(SkyGardenMidlet.player.level).toString(), "");
        }
        SkyGardenMidlet.player.updateStats();
    }

    public static void openOwnProfile() {
        // Shows the cached profile when it has loaded; otherwise asks the server, whose answer is
        // handled elsewhere.
        if (SkyGardenMidlet.player.infoLoaded) {
            ProfileScreen.getInstance().show(SkyGardenMidlet.player);
            return;
        }
        GameManager.getInstance().requestProfile(SkyGardenMidlet.player.id);
    }

    public final void collectMoney(short slot, int amount) {
        int col = slot % this.columns;
        int row = slot / this.columns;
        // A positive amount adds gold, shows floating text and particles, and resets the pot. An
        // amount of 0 only shows "Hết rồi". A negative amount does nothing.
        if (amount > 0) {
            SkyGardenMidlet.player.addMoney(amount, 0);
            FloatingText ft = new FloatingText();
            ft.show(new StringBuffer("+").append(amount).toString(), this.columnX[col], this.rowY[row] - 20 + Screen.scrollOffset, 16776960, 0);
            Particle part = new Particle();
            part.emitKind(this.columnX[col], this.rowY[row] - 50, 2, 3);
            ((GardenItem) this.items[slot]).resetState();
            SkyGardenMidlet.player.updateStats();
            return;
        }
        if (amount == 0) {
            FloatingText ft = new FloatingText();
            ft.show("Hết rồi", this.columnX[col] - 20, this.rowY[row] - 20 + Screen.scrollOffset, 16711680, 0);
        }
    }

    public final void onUpgradeResult(short slot, boolean success, short potId, int cost, short itemId, short count) {
        // The pot is set to potId whether or not the upgrade succeeded. The cost is paid in gold
        // and count of the type-4 item is removed either way.
        updatePot(slot, success, potId);
        SkyGardenMidlet.player.pay(cost, 0);
        ItemStore.getInstance().changeItemCount(4, itemId, -count, true);
        if (!success) {
            GameCanvas.showMessage("Nâng cấp thất bại, chúc bạn may mắn lần sau!");
        }
    }

    protected final void updatePot(short slot, boolean success, short potId) {
        // ci.setPot receives both the id and the store's Pot for it. The flash at the pot's grid
        // point plays only on success.
        Pot pot = ItemStore.getInstance().getPot(potId);
        GardenItem ci = (GardenItem) this.items[slot];
        ci.setPot(potId, pot);
        if (success) {
            int col = slot % this.columns;
            int row = slot / this.columns;
            FlashEffect eff = new FlashEffect();
            eff.start(this.columnX[col], this.rowY[row]);
        }
    }

    /**
     * Clears the plant's fertilized flag and returns one type-4 item to the store.
     */
    public final void cancelFertilizer(short slot, short itemId) {
        ((GardenItem) this.items[slot]).plant.fertilized = false;
        ItemStore.getInstance().changeItemCount(4, itemId, 1, true);
    }

    public final void feedBird(short birdId) {
        // Feeds every bird with this id, not just the first, and each one fed removes one of its
        // food item from the store. The message is shown even if no bird matches.
        int n = this.birds.size();
        for (int i = 0; i < n; i++) {
            Crop ci = (Crop) this.birds.elementAt(i);
            if (ci.id == birdId) {
                ci.hungry = false;
                ItemStore.getInstance().changeItemCount(4, ci.foodId, -1, true);
            }
        }
        GameCanvas.showMessage("Đã cho chim ăn");
    }

    public final void onBuyResult(int itemType, int amount, int result) {
        // Any result other than -1 is only stored in buyResult. With -1, itemType 0 asks for
        // confirmation showing the price, and other types pay the amount in gold at once.
        if (result != -1) {
            this.buyResult = result;
            return;
        }
        if (itemType == 0) {
            GameCanvas.showConfirm(new StringBuffer("Giá của viên ngọc là ").append(amount).append(" Bạn có muốn mua ").toString(),
                    new BuyConfirmAction(this));
            return;
        }
        processPurchase(amount, 0);
    }

    public final void receiveMessage(int senderId, String senderName, String content, String title) {
        // The message is always stored. Reading the box (it is the current screen) resets the
        // unread count.
        MessageBox.getInstance().add(senderId, senderName, content, title);
        if (GameCanvas.currentScreen != MessageBox.getInstance()) {
            // In the own love garden, a message from the visitor on screen is shown as that
            // visitor's chat bubble and not counted as unread.
            if (GardenFloorScreen.gardenType == 3 && !this.inVisitMode && this.visitor != null && this.visitor.id == senderId) {
                this.visitor.showChat(content);
                return;
            }
            ChatState.unreadMessages++;
            return;
        }
        ChatState.unreadMessages = 0;
    }

    public final void onSearchResults(Vector results) {
        // With no results, the earlier searchResults stay as they were. Otherwise the old vector
        // is emptied first, so results must not be that same vector.
        if (results.size() > 0) {
            if (ItemStore.getInstance().searchResults != null) {
                ItemStore.getInstance().searchResults.removeAllElements();
                ItemStore.getInstance().searchResults = null;
            }
            ItemStore.getInstance().searchResults = results;
            GameScreens.getInstance().setList(results);
            Button reqBtn = new Button("Kết bạn", new FriendSearchAction(this));
            GameScreens.getInstance().show("Tìm kiếm", null, reqBtn, null);
            GameCanvas.refreshScreen();
            return;
        }
        GameCanvas.showMessage("Không tìm thấy bạn");
    }

    public static void showQuest(short qid, Vector info, short reward, short req, short xp, Vector items) {
        // Shows the quest dialog titled with the quest id; the two trailing button slots are
        // empty.
        QuestDialog.getInstance().show(new StringBuffer("Nhiệm vụ ").append(qid).toString(),
                info, items, reward, req, xp, null, null);
        GameCanvas.refreshScreen();
    }

    public final void showRewards(short xp, short money, short rank, short coins, Vector rewardItems, int qty) {
        // Each reward item's count is added to the store before the dialog opens, so the store
        // already holds them when OK is pressed.
        int n = rewardItems.size();
        for (int i = 0; i < n; i++) {
            Item it = (Item) rewardItems.elementAt(i);
            ItemStore.getInstance().changeItemCount(it.type, it.id, it.count, true);
        }
        GameCanvas.showRewardDialog(xp, money, rank, coins, rewardItems, new Button("OK",
                new RewardOkAction(this, money, rank, qty)));
    }

    public static void showDiary(Vector data) {
        GameCanvas.refreshScreen();
        // The old vector is emptied before being replaced, so data must not be that same vector or
        // it would be shown empty.
        if (ItemStore.getInstance().diaryEntries != null) {
            ItemStore.getInstance().diaryEntries.removeAllElements();
            ItemStore.getInstance().diaryEntries = null;
        }
        ItemStore.getInstance().diaryEntries = data;
        GameScreens.getInstance().setList(data);
        GameScreens.getInstance().show("Nhật ký", null, null, null);
    }

    public final void showDailyQuests(byte dayOfWeek, int xp, int coins, int items, int money, int qty, Vector questData, boolean isDaily, Vector dirtyItems, int taskId) {
        GameCanvas.refreshScreen();
        // dayOfWeek -1 means every daily quest is done. Otherwise a daily task gets the "Cứu trợ"
        // button and any other task gets the accept button, with a short label on screens 160 px
        // wide or narrower.
        if (dayOfWeek != -1) {
            Button actionCmd = null;
            this.rescueCommand = null;
            if (!isDaily) {
                actionCmd = new Button(GameCanvas.screenWidth > 160 ? "Nhận nhiệm vụ" : "Nhận NV", new DailyAcceptAction(this, money, qty));
            } else {
                this.rescueCommand = new Button("Cứu trợ", new RescueAction(this, taskId));
            }
            QuestDialog.getInstance().show(new StringBuffer("Nhiệm vụ mỗi ngày ").append(dayOfWeek).toString(),
                    dirtyItems, questData, xp, coins, items, this.rescueCommand, actionCmd);
        } else {
            GameCanvas.showMessage("Bạn đã hoàn thành hết nhiệm vụ trong ngày!");
        }
    }

    public final void onQuestAccepted(int questId, int rewardId) {
        // The confirm's action receives the quest and reward ids for the next step.
        GameCanvas.showConfirm("Nhận nhiệm vụ thành công", new QuestAcceptedAction(this, questId, rewardId));
    }

    public static void showCropGain(int qty, short type, short itemId, int reduction) {
        // Pays qty in currency 1 and removes reduction of the item. The "-reduction" text appears
        // at centre minus 20 plus randomRange(0, 40) on each axis; for example reduction 3 shows
        // "-3".
        SkyGardenMidlet.player.pay(qty, 1);
        ItemStore.getInstance().changeItemCount(type, itemId, -reduction, true);
        FloatingText ft = new FloatingText();
        int fx = GameCanvas.centerX - 20 + RmsUtil.randomRange(0, 40);
        int fy = GameCanvas.centerY - 20 + RmsUtil.randomRange(0, 40);
        ft.showItem(new StringBuffer().append(-reduction).toString(), fx, fy, type, itemId);
    }

    public final void refreshReadyItems() {
        Vector readyIndices = GardenScreen.collectReadyIndices(this.items);
        for (int i = 0; i < readyIndices.size(); i++) {
            // The indices come back as decimal strings from collectReadyIndices. Each ready flag
            // is cleared so the effect plays once; with columns 4, index "5" plays at column 1,
            // row 1.
            int idx = Integer.parseInt(readyIndices.elementAt(i).toString());
            GardenItem ci = (GardenItem) this.items[idx];
            ci.plant.ready = false;
            int cx = this.columnX[idx % this.columns];
            int cy = this.rowY[idx / this.columns];
            Effect eff = new Effect();
            eff.start(1, cx + 10, cy - 50);
            Particle part = new Particle();
            part.count = 10;
            part.lifetime = 60;
            part.emit(cx, cy - 50);
        }
    }

    public final void openUrl(String url) {
        // The URL is kept in statusText before the request. The MIDlet leaves the screen and ends
        // only if platformRequest returns without ConnectionNotFoundException; otherwise the
        // garden stays open.
        ItemStore.getInstance().statusText = url;
        try {
            SkyGardenMidlet.instance.platformRequest(url);
            this.leaveScreen();
            SkyGardenMidlet.instance.notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    // --- Enhance ---
    public final void tryEnhance(int slot, int resultItemId, int fee, int quantity) {
        // The preview is a new GardenItem with the pot's id and a new Plant with the original's
        // plant id, marked with status -50; the original cell is handed to EnhanceAction
        // unchanged.
        GardenItem preview = new GardenItem(this.items[slot].id);
        GardenItem original = (GardenItem) this.items[slot];
        preview.plant = new Plant(original.plant.id);
        preview.plant.status = -50;
        GameCanvas.showItemDialog(new StringBuffer("Bạn đã cường hóa được: ").append(original.plant.name).append(". Hãy qua vườn cảnh vệ nhận vật phẩm").toString(),
                new EnhanceAction(this, slot, original, resultItemId, fee, quantity), null, preview);
    }

    public final Button createEnhanceCommand() {
        // Creates a new "Cường hóa" button each call; initLayout stores the one it builds in
        // enhanceCommand.
        return new EnhanceButton(this, "Cường hóa", new CreateEnhanceAction(this));
    }

    private void showBuyHint(int mode) {
        // The confirm's action receives the mode, so it can act on the kind of item that was
        // missing.
        GameCanvas.showConfirm("Vui lòng mua tại cửa hàng", new BuyHintAction(this, mode));
    }

    // --- Plot effects ---
    public final void clearPlot(int idx) {
        // Plays the same ready effect as refreshReadyItems, for the single slot idx, and clears
        // its ready flag.
        GardenItem ci = (GardenItem) this.items[idx];
        ci.plant.ready = false;
        int cx = this.columnX[idx % this.columns];
        int cy = this.rowY[idx / this.columns];
        Effect eff = new Effect();
        eff.start(1, cx + 10, cy - 50);
        Particle part = new Particle();
        part.count = 10;
        part.lifetime = 60;
        part.emit(cx, cy - 50);
    }

    static boolean isShopOpen(GardenScreen screen) {
        // The selected list entry must be a CatalogEntry; the result is true only when its type is
        // 10.
        Entry selected = ListScreen.getInstance().getSelected();
        CatalogEntry entry = (CatalogEntry) selected;
        if (entry.type == 10) {
            return true;
        }
        return false;
    }

    /**
     * The accessors from here on return the same button objects built in initLayout, so callers
     * share them with the soft keys.
     */
    static Button getHarvestCommand(GardenScreen screen) {
        return screen.harvestCommand;
    }

    static Button getSprinkleCommand(GardenScreen screen) {
        return screen.sprinkleCommand;
    }

    static Button getCollectCoinCommand(GardenScreen screen) {
        return screen.collectCoinCommand;
    }

    static Button getCloseCommand(GardenScreen screen) {
        return screen.closeCommand;
    }

    static Button getManageCommand(GardenScreen screen) {
        return screen.manageCommand;
    }

    static void showBuyHintFor(GardenScreen screen, int mode) {
        screen.showBuyHint(mode);
    }

    /**
     * These setters change the selection state that refresh resets to -1, -1 and false.
     */
    static void setSelectedItemId(GardenScreen screen, int value) {
        screen.selectedItemId = value;
    }

    static void setSelectedKind(GardenScreen screen, int value) {
        screen.selectedKind = value;
    }

    static void setConfirmPending(GardenScreen screen, boolean value) {
        screen.confirmPending = value;
    }

    static Button getMiniGameCommand(GardenScreen screen) {
        return screen.miniGameCommand;
    }

    static Button getActionMenuCommand(GardenScreen screen) {
        return screen.actionMenuCommand;
    }

    static Button getBackCommand(GardenScreen screen) {
        return screen.backCommand;
    }

    static Button getAdvanceCommand(GardenScreen screen) {
        return screen.advanceCommand;
    }

    static Button getSpinCommand(GardenScreen screen) {
        return screen.spinCommand;
    }

    static Button getInfoCommand(GardenScreen screen) {
        return screen.infoCommand;
    }

    static Button getDiaryCommand(GardenScreen screen) {
        return screen.diaryCommand;
    }

    static int getSelectedKind(GardenScreen screen) {
        return screen.selectedKind;
    }

    static int getSelectedItemId(GardenScreen screen) {
        return screen.selectedItemId;
    }

    static Button getFlowerCommand(GardenScreen screen) {
        return screen.flowerCommand;
    }

    static Button getMoveItemCommand(GardenScreen screen) {
        return screen.moveItemCommand;
    }

    static Button getUpgradeCommand(GardenScreen screen) {
        return screen.upgradeCommand;
    }

    static Button getStashItemCommand(GardenScreen screen) {
        return screen.stashItemCommand;
    }

    static Button getEnhanceCommand(GardenScreen screen) {
        return screen.enhanceCommand;
    }

    /**
     * Reads the pending-confirm flag set through setConfirmPending and cleared by refresh.
     */
    static boolean isConfirmPending(GardenScreen screen) {
        return screen.confirmPending;
    }

    static Button getWaterCommand(GardenScreen screen) {
        return screen.waterCommand;
    }

    static Button getCollectMoneyCommand(GardenScreen screen) {
        return screen.collectMoneyCommand;
    }

    static Button getPestCommand(GardenScreen screen) {
        return screen.pestCommand;
    }

    static Button getTillCommand(GardenScreen screen) {
        return screen.tillCommand;
    }

    static Button getFertilizeCommand(GardenScreen screen) {
        return screen.fertilizeCommand;
    }

    // Shows the options as a popup menu, or a hint to buy in the shop when there are none
    static void showPlotMessage(GardenScreen screen, Vector options, int mode) {
        // The menu sits at the same spot as handleInput's plot menus: centred and anchored by its
        // bottom 65 px above the soft-key bar. An empty option list shows the buy hint for the
        // mode instead.
        if (options.size() > 0) {
            GameCanvas.popupMenu.show(options, GameCanvas.centerX, (GameCanvas.screenHeight - GameCanvas.softKeyHeight) - 65, Graphics.BOTTOM);
            return;
        }
        screen.showBuyHint(mode);
    }

    /**
     * Returns null unless the last showDailyQuests call had isDaily set.
     */
    static Button getRescueCommand(GardenScreen screen) {
        return screen.rescueCommand;
    }
}
