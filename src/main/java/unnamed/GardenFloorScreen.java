/*
 * Draws and drives a scrollable garden of stacked cloud floors: a grid of item slots in rows drawn
 * from the bottom of the screen upward, six columns by default. loadItems builds the row and
 * column coordinates and contentHeight that painting, hit testing and scrolling all read; addRow
 * extends them by one row, and paintScene animates that row in before counting it. Taps and
 * direction keys move a selection or, in move mode, swap ids into empty slots, while showBuyMenu
 * turns the list screen's selection into a menu of buy actions. The static gardenType, copied from
 * type on each onEnter, picks the garden kind for this class and the actions.
 */
package unnamed;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.SkyGardenMidlet;

public class GardenFloorScreen extends Screen
{
    /**
     * Runs a BoardTickTask every second from construction onward, ticking each item.
     */
    private Timer refreshTimer;
    
    public void onEnter()
    {
        // Set before super.onEnter so anything it runs, and the buy actions, see this screen's
        // kind.
        gardenType = this.type;
        super.onEnter();
        this.updateScrollOffset();
    }
    
    /**
     * Drawable height of the floor stack in pixels: base tile and soft keys, two floor heights per
     * row, the roof, plus 100 spare; it bounds scrolling.
     */
    private int contentHeight;
    
    /**
     * Hook called from the constructor before columnX is allocated; empty here.
     */
    protected void initSlots()
    {
    }
    
    /**
     * Also runs before columnX is sized, so a columns value set here decides that array's length.
     */
    protected void initLayout()
    {
    }
    
    /**
     * Replaces the grid with items and recomputes all geometry, resetting selection, scroll target
     * and any pending row animation. rowCount is ceil(items.length / columns): 13 items over 6
     * columns give 3 rows.
     */
    public final void loadItems(final Item[] items, final int unlockedRowCount)
    {
        this.animX = 20;
        this.addingRow = false;
        this.selectedIndex[0] = (this.selectedIndex[1] = 0);
        super.targetScroll = 0;
        this.rowCount = (int) Math.ceil(1.0 * items.length / this.columns);
        this.unlockedRowCount = unlockedRowCount;
        // Old garden items drop their pests and crop before the array is replaced.
        if (this.items != null)
        {
            for (int i = 0, n = this.items.length; i < n; ++i)
            {
                if (this.items[i] instanceof GardenItem)
                {
                    final GardenItem item = (GardenItem) this.items[i];
                    item.pests.removeAllElements();
                    item.pests = null;
                    item.crop = null;
                }
            }
            this.items = null;
        }
        this.items = items;
        this.rowY = null;
        this.rowY = new int[this.rowCount];
        final Image img = SpriteAssets.instance.floorImages[0];
        final int h = img.getHeight();
        // Rows stack upward from just above the soft keys: each row climbs two floor heights and
        // its slot line sits 20 px below that row's top. With screenHeight 320, floor height 20
        // and soft keys 30, baseY starts at 270, so rowY is 250, 210, 170.
        int baseY = GameCanvas.screenHeight - h - GameCanvas.softKeyHeight;
        this.contentHeight = h + GameCanvas.softKeyHeight;
        final int gap = SpriteAssets.instance.floorImages[0].getHeight();
        for (int i = 0; i < this.rowCount; ++i)
        {
            baseY -= gap << 1;
            this.contentHeight += gap << 1;
            this.rowY[i] = baseY + 20;
        }
        final int bottomH = SpriteAssets.instance.floorImages[2].getHeight();
        this.contentHeight += bottomH;
        this.contentHeight += 100;
        // Columns span the width right of the row label image: with screen width 240 and a 30 px
        // label, rowWidth is 200, spacing 33, and columnX runs 40, 73, 106 and on.
        final int rowWidth = GameCanvas.screenWidth - 10 - SpriteAssets.instance.floorImages[1].getWidth();
        final int colSpacing = rowWidth / this.columns;
        for (int i = 0; i < this.rowCount; ++i)
        {
            for (int j = 0; j < this.columns; ++j)
            {
                this.columnX[j] = GameCanvas.screenWidth - rowWidth + j * colSpacing;
                final int idx = i * this.columns + j;
                // Only garden items whose crop count is above zero are placed here.
                if (this.items[idx] instanceof GardenItem)
                {
                    final GardenItem gi;
                    if ((gi = (GardenItem) this.items[idx]).crop.count > 0)
                    {
                        gi.place(this.columnX[j], this.rowY[i]);
                    }
                }
            }
        }
        // Crop reads row positions through this shared array reference.
        Crop.rowYs = this.rowY;
    }
    
    /**
     * scrollLimit is how far the content exceeds the screen height, or 0 when it fits.
     */
    public final void updateScrollBounds()
    {
        if (this.contentHeight > GameCanvas.screenHeight)
        {
            Screen.scrollLimit = this.contentHeight - GameCanvas.screenHeight;
        }
        else
        {
            Screen.scrollLimit = 0;
        }
    }
    
    /**
     * Right edge in pixels of the new row's cloud strip during the add-row animation; restarts at
     * 20 and grows 3 per painted frame.
     */
    private int animX;
    
    /**
     * Grows the grid by one row of empty (-1) slots. rowCount itself goes up only when the row
     * animation in paintScene ends, so until then items and rowY hold one row more than rowCount.
     */
    public void addRow()
    {
        // Aims the scroll at the current top row with the same clamp as updateScrollOffset; needs
        // rowCount of at least 1.
        super.targetScroll = Math.min(Math.max(GameCanvas.screenHeight - this.rowY[this.rowCount - 1], GameCanvas.topBarHeight),
            this.contentHeight - GameCanvas.topBarHeight) - GameCanvas.topBarHeight;
        final int g = SpriteAssets.instance.floorImages[0].getHeight();
        final int[] newRowYs = new int[this.rowCount + 1];
        for (int i = 0; i < this.rowCount; ++i)
        {
            newRowYs[i] = this.rowY[i];
        }
        // The new row sits two floor heights above the previous top row.
        newRowYs[this.rowCount] = newRowYs[this.rowCount - 1] - (g << 1);
        this.rowY = null;
        this.rowY = newRowYs;
        this.contentHeight += g;
        this.contentHeight += g;
        // Same bound as updateScrollBounds, for the grown content.
        if (this.contentHeight > GameCanvas.screenHeight)
        {
            Screen.scrollLimit = this.contentHeight - GameCanvas.screenHeight;
        }
        else
        {
            Screen.scrollLimit = 0;
        }
        // Garden kinds 0 and 3 hold GardenItem slots, the others TypeNineItem; the existing items
        // must be of that class for the casts to hold.
        if (GardenFloorScreen.gardenType != 0 && GardenFloorScreen.gardenType != 3)
        {
            final TypeNineItem[] newItems = new TypeNineItem[(this.rowCount + 1) * this.columns];
            for (int j = 0; j < this.rowCount * this.columns; ++j)
            {
                newItems[j] = (TypeNineItem) this.items[j];
            }
            // The pending row is filled with empty slots, id -1, the value the move code searches
            // for.
            for (int j = this.rowCount * this.columns; j < (this.rowCount + 1) * this.columns; ++j)
            {
                newItems[j] = new TypeNineItem(-1);
            }
            this.items = null;
            this.items = newItems;
        }
        else
        {
            final GardenItem[] newItems = new GardenItem[(this.rowCount + 1) * this.columns];
            for (int j = 0; j < this.rowCount * this.columns; ++j)
            {
                newItems[j] = (GardenItem) this.items[j];
            }
            // Same empty filler for garden slots.
            for (int j = this.rowCount * this.columns; j < (this.rowCount + 1) * this.columns; ++j)
            {
                newItems[j] = new GardenItem(-1);
            }
            this.items = null;
            this.items = newItems;
        }
        // From here items and rowY are one row ahead of rowCount until paintScene finishes the
        // animation.
        this.addingRow = true;
        this.animX = 20;
    }
    
    /**
     * Starts with one row and six columns; the timer begins at once, and BoardTickTask skips its
     * work while items is null.
     */
    public GardenFloorScreen(final byte type)
    {
        super((byte) (-1));
        this.rowCount = 1;
        this.selectedPage = 0;
        this.shakeY = 0;
        this.columns = 6;
        this.addingRow = false;
        this.animX = 20;
        this.moveMode = false;
        this.type = type;
        this.selectedIndex = new int[2];
        this.selectedIndex[0] = (this.selectedIndex[1] = 0);
        this.initSlots();
        this.initLayout();
        // Sized after the hooks run, so a columns value they set takes effect.
        this.columnX = new int[this.columns];
        (this.refreshTimer = new Timer()).schedule(new BoardTickTask(this), 0L, 1000L);
    }
    
    /**
     * Rows with an index below this draw as unlocked; the rest get the locked overlay and cloud
     * strip.
     */
    protected int unlockedRowCount;
    
    protected void updateAnimations()
    {
    }
    
    /**
     * Runs the per-frame hooks, then, while a finger is down and no dialog, popup or menu is open,
     * drags the scroll target by the pointer's travel since the drag began: an offset of -50 and
     * 30 px of travel aim at -20.
     */
    public void updateTouch()
    {
        this.updateLogic();
        this.updateAnimations();
        if (((Canvas) GameCanvas.instance).hasPointerEvents())
        {
            if (GameCanvas.touchPoints.size() > 0 && !GameCanvas.dialog.active)
            {
                if (!GameCanvas.popupMenu.open && GameCanvas.activeMenu == null)
                {
                    final int dy = -GameCanvas.dragStartY + GameCanvas.pointerY;
                    super.targetScroll = Screen.scrollOffset + dy;
                }
            }
        }
        super.updateTouch();
    }
    
    protected void updateLogic()
    {
    }
    
    /**
     * Handles a tap on a cell, then at most one direction key per call, checked in the order 8, 2,
     * 4, 6; each key flag is cleared once used so one press moves one step.
     */
    public void handleInput()
    {
        // Taps count only when the scroll is within 40 px of its target, so a drag does not select
        // a cell.
        if (GameCanvas.pointerDown && Math.abs(Screen.scrollOffset - super.targetScroll) < 40)
        {
            final int backupY = GameCanvas.pointerY;
            // The pointer is moved into grid coordinates for the hit tests and restored
            // afterwards.
            GameCanvas.pointerY -= Screen.scrollOffset;
            // On page 1 the grid is not hit-tested.
            if (this.selectedPage != 1)
            {
                final int itemCount = this.items.length;
                GardenItem gi = null;
                final int el_h = SpriteAssets.instance.floorImages[2].getHeight();
                // Cell width: with screen width 240 and a 30 px label, (240 - 40) / 6 = 33.
                int elemWidth = GameCanvas.screenWidth - 5 - SpriteAssets.instance.floorImages[1].getWidth() - 5;
                elemWidth /= this.columns;
                for (int k = 0; k < itemCount; ++k)
                {
                    // Only garden kind 0 tests against the item's own size, raised 10 px; other
                    // kinds leave gi null and use a whole cell centered on the slot point.
                    if (GardenFloorScreen.gardenType == 0)
                    {
                        gi = (GardenItem) this.items[k];
                    }
                    final int cx = this.columnX[k % this.columns];
                    final int cy = this.rowY[k / this.columns];
                    if ((gi == null && GameCanvas.hitTest(cx - elemWidth / 2, cy - el_h / 2, elemWidth, el_h))
                        || (gi != null && GameCanvas.hitTest(cx - gi.width / 2, cy - gi.getHeight() / 2 - 10, gi.width,
                        gi.getHeight())))
                    {
                        // In move mode the selected item can go only to an empty slot; tapping it
                        // again acts as a press of key 5.
                        if (this.moveMode)
                        {
                            if (this.selectedIndex[0] == k)
                            {
                                GameCanvas.keys[5] = true;
                                break;
                            }
                            if (this.items[k].id == -1)
                            {
                                this.selectedIndex[0] = this.swapItems(this.items, this.selectedIndex[0], k);
                                this.updateScrollOffset();
                                break;
                            }
                            GameCanvas.showMessage("Không di chuyển được đến vị trí này");
                            break;
                        }
                        else
                        {
                            // Outside move mode a first tap selects the cell and a second tap on
                            // it sets key 5.
                            if (this.selectedIndex[0] == k)
                            {
                                GameCanvas.keys[5] = true;
                                break;
                            }
                            this.selectedIndex[0] = k;
                            this.updateScrollOffset();
                            break;
                        }
                    }
                }
            }
            GameCanvas.pointerY = backupY;
        }
        if (GameCanvas.keys[8])
        {
            final Item[] its = this.getItems();
            if (this.moveMode)
            {
                // first empty slot in the rows above the current one
                final int notFound = -1;
                final Item[] slots = its;
                final int current = this.selectedIndex[this.selectedPage];
                final GardenFloorScreen board = this;
                int swapIndex = notFound;
                int row = current / board.columns;
                if (row > 0)
                {
                    for (row -= 1; row >= 0; --row)
                    {
                        boolean break_all = false;
                        for (int col = 0; col < board.columns; ++col)
                        {
                            final int idx = row * board.columns + col;
                            if (slots[idx].id == -1)
                            {
                                swapIndex = idx;
                                break_all = true;
                                break;
                            }
                        }
                        if (break_all) break;
                    }
                }
                if (swapIndex != -1)
                {
                    this.selectedIndex[this.selectedPage] = this.swapItems(its, this.selectedIndex[this.selectedPage],
                            swapIndex);
                    this.updateScrollOffset();
                }
            }
            else if (this.selectedIndex[this.selectedPage] >= this.columns)
            {
                this.selectedIndex[this.selectedPage] -= this.columns;
                this.updateScrollOffset();
            }
            GameCanvas.keys[8] = false;
        }
        else if (GameCanvas.keys[2])
        {
            final Item[] its = this.getItems();
            if (this.moveMode)
            {
                // first empty slot in the rows below the current one
                final int notFound = -1;
                final Item[] slots = its;
                final int current = this.selectedIndex[this.selectedPage];
                final GardenFloorScreen board = this;
                int swapIndex = notFound;
                int row = current / board.columns;
                // rows counts from the slots array, so during the add-row animation the pending
                // row is searched too; selection 2 checks 6 to 11, then 12 to 17.
                final int rows = slots.length / board.columns;
                if (row < rows)
                {
                    for (row += 1; row < rows; ++row)
                    {
                        boolean break_all = false;
                        for (int col = 0; col < board.columns; ++col)
                        {
                            final int idx = row * board.columns + col;
                            if (slots[idx].id == -1)
                            {
                                swapIndex = idx;
                                break_all = true;
                                break;
                            }
                        }
                        if (break_all) break;
                    }
                }
                if (swapIndex != -1)
                {
                    this.selectedIndex[this.selectedPage] = this.swapItems(its, this.selectedIndex[this.selectedPage],
                            swapIndex);
                    this.updateScrollOffset();
                }
            }
            else
            {
                // A selection in the last row stays put.
                if (this.selectedIndex[this.selectedPage] + this.columns < its.length)
                {
                    this.selectedIndex[this.selectedPage] += this.columns;
                    this.updateScrollOffset();
                }
            }
            GameCanvas.keys[2] = false;
        }
        else if (GameCanvas.keys[4])
        {
            final Item[] its = this.getItems();
            if (this.moveMode)
            {
                // nearest empty slot to the left, wrapping around from the end
                final int notFound = -1;
                final Item[] slots = its;
                final int current = this.selectedIndex[this.selectedPage];
                int swapIndex = notFound;
                // The scan starts at the selected slot itself, then wraps to search from the end:
                // with 18 slots, selection 3 and slot 10 the only empty one, 3 down to 0 fail and
                // 17 down to 11 fail before 10 is found.
                for (int i = current; i >= 0; --i)
                {
                    if (slots[i].id == -1)
                    {
                        swapIndex = i;
                        break;
                    }
                }
                if (swapIndex == -1)
                {
                    for (int i = slots.length - 1; i > current; --i)
                    {
                        if (slots[i].id == -1)
                        {
                            swapIndex = i;
                            break;
                        }
                    }
                }
                if (swapIndex != -1)
                {
                    this.selectedIndex[this.selectedPage] = this.swapItems(its, this.selectedIndex[this.selectedPage],
                            swapIndex);
                    this.updateScrollOffset();
                }
            }
            else
            {
                // The index moves linearly, so from the first column it continues into the
                // previous row's last column; clamped at 0.
                --this.selectedIndex[this.selectedPage];
                if (this.selectedIndex[this.selectedPage] < 0)
                {
                    this.selectedIndex[this.selectedPage] = 0;
                }
                this.updateScrollOffset();
            }
            GameCanvas.keys[4] = false;
        }
        else if (GameCanvas.keys[6])
        {
            final Item[] its = this.getItems();
            if (this.moveMode)
            {
                // nearest empty slot to the right, wrapping around from the start
                final int notFound = -1;
                final Item[] slots = its;
                final int current = this.selectedIndex[this.selectedPage];
                final int len = slots.length;
                int swapIndex = notFound;
                // Checks the selected slot first, then everything after it, then wraps to the
                // start.
                for (int i = current; i < len; ++i)
                {
                    if (slots[i].id == -1)
                    {
                        swapIndex = i;
                        break;
                    }
                }
                if (swapIndex == -1)
                {
                    for (int i = 0; i < current; ++i)
                    {
                        if (slots[i].id == -1)
                        {
                            swapIndex = i;
                            break;
                        }
                    }
                }
                if (swapIndex != -1)
                {
                    this.selectedIndex[this.selectedPage] = this.swapItems(its, this.selectedIndex[this.selectedPage],
                            swapIndex);
                    this.updateScrollOffset();
                }
            }
            else
            {
                // Clamped to the last slot, crossing rows the same way as the left key.
                ++this.selectedIndex[this.selectedPage];
                if (this.selectedIndex[this.selectedPage] >= its.length)
                {
                    this.selectedIndex[this.selectedPage] = its.length - 1;
                }
                this.updateScrollOffset();
            }
            GameCanvas.keys[6] = false;
        }
        super.handleInput();
    }
    
    /**
     * Exchanges only the ids of two slots through setId; the slot objects, and so their positions,
     * stay in place. The destination is flagged moved and the source cleared, and idx2 is returned
     * so the selection follows the item.
     */
    public int swapItems(final Item[] arr, final int idx1, final int idx2)
    {
        final int tx = arr[idx2].id;
        arr[idx2].setId(arr[idx1].id);
        arr[idx1].setId(tx);
        arr[idx2].moved = true;
        arr[idx1].moved = false;
        return idx2;
    }
    
    /**
     * How far the two flash bands have closed, in pixels; grows 15 per frame until topBarHeight.
     */
    private int shakeY = 0;
    /**
     * Slots per row: index k lives in row k / columns and column k % columns.
     */
    protected int columns = 6;
    /**
     * Set by addRow; cleared by loadItems or when the row animation ends.
     */
    private boolean addingRow = false;
    /**
     * When set, taps and direction keys move the selected item into empty slots instead of moving
     * the selection.
     */
    protected boolean moveMode = false;
    
    /**
     * Clamps the distance from the screen bottom to the selected row between topBarHeight and
     * contentHeight - topBarHeight, then subtracts topBarHeight: with screen 320, top bar 30, rowY
     * 250 and contentHeight 400 this gives 70 - 30 = 40, while a row whose rowY is above 290 gives
     * 0. The row index adds selectedPage.
     */
    protected final void updateScrollOffset()
    {
        super.targetScroll = Math.min(
            Math.max(
                GameCanvas.screenHeight - this.rowY[this.selectedIndex[this.selectedPage] / this.columns + this.selectedPage],
                GameCanvas.topBarHeight), this.contentHeight - GameCanvas.topBarHeight) - GameCanvas.topBarHeight;
    }
    
    protected Item[] getItems()
    {
        return this.items;
    }
    
    protected void paintOverlay(final Graphics g)
    {
    }
    
    /**
     * Draws the floor stack bottom-up: base tile, then for each row two floor tiles, each one
     * height higher, with the lock or unlock overlay on the top one, and the roof last; only rows
     * on screen get their number and cloud strip.
     */
    public final void paintScene(final Graphics g)
    {
        final Image img = SpriteAssets.instance.floorImages[0];
        final int h = img.getHeight();
        int baseY = GameCanvas.screenHeight - h - GameCanvas.softKeyHeight;
        g.drawImage(img, 5, baseY, 0);
        for (int i = 0; i < this.rowCount; ++i)
        {
            final int middleY = baseY - SpriteAssets.instance.floorImages[0].getHeight();
            g.drawImage(SpriteAssets.instance.floorImages[0], 5, middleY, 0);
            baseY = middleY - SpriteAssets.instance.floorImages[0].getHeight();
            g.drawImage(SpriteAssets.instance.floorImages[0], 5, baseY, 0);
            // Rows at or past unlockedRowCount get overlay 1, the others overlay 3.
            if (i >= this.unlockedRowCount)
            {
                g.drawImage(SpriteAssets.instance.floorImages[1], 5, baseY, 0);
            }
            else
            {
                g.drawImage(SpriteAssets.instance.floorImages[3], 5, baseY, 0);
            }
            // Visibility uses the scrolled position; rows off screen keep their floor tiles but
            // skip the label and strip.
            final int rowScreenY = this.rowY[i] + Screen.scrollOffset;
            if (rowScreenY >= 0 && rowScreenY < GameCanvas.screenHeight)
            {
                Image seg_main = SpriteAssets.instance.cloudImage;
                Image seg_end = SpriteAssets.instance.cloudSmall;
                if (i < this.unlockedRowCount)
                {
                    seg_main = SpriteAssets.instance.shadowImage;
                    seg_end = SpriteAssets.instance.glowImage;
                }
                TextRenderer.drawText(g, "" + (i + 1), 25, baseY + 20, 16776960, 0, 24);
                int x = 5 + SpriteAssets.instance.floorImages[1].getWidth();
                final int stripY = baseY + 30 - (seg_main.getHeight() >> 1);
                // Tiles the middle segment until the end cap plus a 5 px margin would pass the
                // screen edge, then draws the cap.
                while (x + seg_end.getWidth() + 5 < GameCanvas.screenWidth)
                {
                    g.drawImage(seg_main, x, stripY, 0);
                    x += seg_main.getWidth();
                }
                g.drawImage(seg_end, x, stripY, 0);
            }
        }
        // The pending row grows its strip toward animX, 3 px per frame; starting at 20 on a 240 px
        // screen it passes the edge after 74 frames, and only then is rowCount raised.
        if (this.addingRow)
        {
            baseY = baseY - SpriteAssets.instance.floorImages[0].getHeight();
            g.drawImage(SpriteAssets.instance.floorImages[0], 5, baseY, 0);
            baseY = baseY - SpriteAssets.instance.floorImages[0].getHeight();
            g.drawImage(SpriteAssets.instance.floorImages[0], 5, baseY, 0);
            g.drawImage(SpriteAssets.instance.floorImages[1], 5, baseY, 0);
            final Image seg_main = SpriteAssets.instance.cloudImage;
            final Image seg_end = SpriteAssets.instance.cloudSmall;
            int x = 5 + SpriteAssets.instance.floorImages[1].getWidth();
            final int stripY = baseY + 30 - seg_main.getHeight() / 2;
            while (x + seg_end.getWidth() + 5 < this.animX)
            {
                g.drawImage(seg_main, x, stripY, 0);
                x += seg_main.getWidth();
            }
            g.drawImage(seg_end, x, stripY, 0);
            this.animX += 3;
            if (this.animX > GameCanvas.screenWidth)
            {
                this.animX = 20;
                this.addingRow = false;
                ++this.rowCount;
            }
        }
        baseY = baseY - SpriteAssets.instance.floorImages[2].getHeight();
        g.drawImage(SpriteAssets.instance.floorImages[2], 5, baseY, 0);
        // The hooks paint in this order, the HUD last so it covers the grid.
        this.paintBackground(g);
        this.paintSelection(g);
        this.paintOverlay(g);
        this.paintHud(g);
        // Two bands of height topBarHeight - shakeY are filled, one from the top and one from
        // topBarHeight + shakeY, closing 15 px per frame; with a 30 px bar the flash lasts two
        // frames.
        if (Screen.flashing)
        {
            g.setColor(1);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.topBarHeight - this.shakeY);
            g.fillRect(0, GameCanvas.topBarHeight + this.shakeY, GameCanvas.screenWidth, GameCanvas.topBarHeight - this.shakeY);
            this.shakeY += 15;
            if (this.shakeY >= GameCanvas.topBarHeight)
            {
                this.shakeY = 0;
                Screen.flashing = false;
            }
        }
    }
    
    protected void paintBackground(final Graphics g)
    {
    }
    
    /**
     * Draws what stays put over the scrolling grid: back in screen coordinates, the header of the
     * garden's owner (paintTarget).
     */
    protected void paintHud(final Graphics g)
    {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        this.paintTarget(g);
    }
    
    protected void paintTarget(final Graphics g)
    {
    }
    
    /**
     * Paints visible slots from the last index down, so lower rows, painted later, overlap those
     * above; then the selection on page 0 is drawn on top whether or not its row is on screen.
     */
    private void paintSelection(final Graphics g)
    {
        for (int i = this.items.length - 1; i >= 0; --i)
        {
            final int rowIdx = i / this.columns;
            final int ry = this.rowY[rowIdx] + Screen.scrollOffset;
            if (ry >= 0 && ry < GameCanvas.screenHeight)
            {
                this.items[i].paint(g, this.columnX[i % this.columns], this.rowY[rowIdx]);
            }
        }
        final int idx = this.selectedIndex[0];
        this.items[idx].paintSelected(g, this.columnX[idx % this.columns], this.rowY[idx / this.columns]);
    }
    
    /**
     * Builds the buy popup for the list screen's selected definition, stopping early with a
     * message or a state change for an owned avatar, the floor-unlock item, a level too low or
     * funds too short.
     */
    public final void showBuyMenu()
    {
        final ItemDefinition avc = (ItemDefinition) ListScreen.getInstance().getSelected();
        if (avc == null)
        {
            return;
        }
        // On shop tab 6, an id already among typeSevenItems is refused.
        if (ListScreen.getInstance().tab == 6 && ListScreen.getInstance().isShop)
        {
            boolean owned = false;
            for (int i = 0, n = ItemStore.getInstance().typeSevenItems.size(); i < n; ++i)
            {
                final Item si = (Item) ItemStore.getInstance().typeSevenItems.elementAt(i);
                if (si.id == avc.id)
                {
                    GameCanvas.showMessage("Bạn đã mua avatar này rồi!");
                    owned = true;
                    break;
                }
            }
            if (owned)
            {
                return;
            }
        }
        int sl = ListScreen.getInstance().quantity;
        // item that unlocks a new cloud floor
        if (avc instanceof ShopItem && avc.id == -99)
        {
            final ShopItem shop_item = (ShopItem) avc;
            // Confirming runs BuyConfirmAction, which picks the floor purchase by gardenType.
            GameCanvas.showConfirm(" Bạn có muốn mua " + shop_item.name + "  dùng để mở tầng mây",
                new BuyConfirmAction(this));
            ListScreen.getInstance().quantity = 1;
            return;
        }
        if (avc instanceof Flower)
        {
            final Flower flower = (Flower) avc;
            Friend player;
            if ((player = SkyGardenMidlet.localFriend).level < flower.minLevel)
            {
                GameCanvas.showMessage("Bạn chưa đủ cấp độ để mua " + flower.name);
                ListScreen.getInstance().quantity = 1;
                return;
            }
        }
        // When hasEnough fails, animals and avatars still reach the menu; other items switch the
        // list screen to state 1 for ids from 100 up and to 99 below that.
        if (!ListScreen.getInstance().hasEnough())
        {
            if (!(avc instanceof Animal) && !(avc instanceof Avatar))
            {
                if (avc.id >= 100)
                {
                    ListScreen.getInstance().setState(true, 1);
                }
                else
                {
                    ListScreen.getInstance().setState(true, 99);
                }
                return;
            }
        }
        // Animals and avatars are always bought one at a time.
        if (avc instanceof Animal)
        {
            sl = 1;
        }
        if (avc instanceof Avatar)
        {
            sl = 1;
        }
        Action onExit = new ClosePopupAction(this);
        Button btnExit = new Button("Đóng", onExit);
        Vector buttons = new Vector();
        // In garden kind 3, shop items get the Tim button unless their state is 1, and state 0
        // shows only Tim and Close. Elsewhere a positive values[0] adds Gold, and in both cases a
        // positive values[1] adds Dina.
        if (gardenType == 3 && avc instanceof ShopItem)
        {
            final ShopItem item = (ShopItem) avc;
            if (item.state != 1)
            {
                buttons.addElement(new Button("Tim", new BuyAmountAction(this, sl, avc)));
                if (item.state == 0)
                {
                    buttons.addElement(btnExit);
                    GameCanvas.showMenu("Mua vật phẩm", buttons);
                    return;
                }
            }
        }
        else if (avc.values[0] > 0)
        {
            buttons.addElement(new Button("Gold", new BuyGoldAction(this, sl, avc)));
        }
        if (avc.values[1] > 0)
        {
            buttons.addElement(new Button("Dina", new BuyDinaAction(this, sl, avc)));
        }
        buttons.addElement(btnExit);
        GameCanvas.showMenu("Mua vật phẩm", buttons);
    }
    
    /**
     * Records the space type for itemId on the local friend, then purchases at x, y; the last flag
     * is true only in garden kind 0.
     */
    public void sendPurchase(final byte itemType, final short x, final short y, final byte spaceType, final int itemId)
    {
        SkyGardenMidlet.localFriend.setGardenState(itemId, spaceType);
        ItemStore.getInstance().purchase(itemType, x, y, GardenFloorScreen.gardenType == 0);
    }
    
    /**
     * Stores the new floor on the local friend as state 0 for type 0 and 1 for any other type,
     * skipped in kind 3 unless the player is premium; the notice's action then adds the row
     * through addRow.
     */
    public final void onGardenBought(final int id, final int type)
    {
        if (Player.getInstance().premium || GardenFloorScreen.gardenType != 3)
        {
            if (type == 0)
            {
                SkyGardenMidlet.localFriend.setGardenState(id, 0);
            }
            else
            {
                SkyGardenMidlet.localFriend.setGardenState(id, 1);
            }
        }
        GameCanvas.showNotice("Bạn đã mở thành công tầng mây mới", new ReturnToGardenAction(this));
    }
    
    /**
     * Shared by every instance and the action classes; -1 until the first onEnter.
     */
    public static byte gardenType;
    public byte type;
    /**
     * Selected slot per page: taps and the highlight use entry 0, direction keys use selectedPage.
     */
    protected int[] selectedIndex;
    protected int selectedPage;
    protected Item[] items;
    /**
     * Slot center y per row in content coordinates, decreasing as the row index grows.
     */
    protected int[] rowY;
    protected int[] columnX;
    protected int rowCount;
    
    static {
        GardenFloorScreen.gardenType = -1;
    }
}
