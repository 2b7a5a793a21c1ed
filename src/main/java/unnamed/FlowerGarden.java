package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The guard garden: a panel of pots where the enhance trees of the store are planted as guards.
 * EnhancePanel opens over it and picks the tree; keys move its strip's focus through this panel.
 */
public final class FlowerGarden extends Counter
{

    private FlowerGarden()
    {
        // With a 10-pixel margin each side, a 6-pixel inset and 3 columns, a 240-wide screen gives
        // width 220 and cellWidth (220-12)/3 = 69.
        left = 10;
        width = GameCanvas.screenWidth - 20;
        cellWidth = (width - 12) / COLUMNS;
        // A cell is the crown sprite's height plus 26.
        cellHeight = SpriteAssets.instance.crown.height + 26;
        leftCommand = new Button("Trồng cây", new GuardAction(0));
        rightCommand = new Button("Đóng", new GuardAction(1));
        // Empty until loadPots, so update and paint touch no pot before the first load.
        pots = new GuardPot[0];
    }

    public static FlowerGarden getInstance()
    {
        if(instance == null)
            instance = new FlowerGarden();
        return instance;
    }

    /**
     * The server's guard garden: the id of the tree in each pot (-1 when empty) and how many
     * enhance trees the store holds. The panel shows, unless the enhance panel is open over it.
     */
    public final void loadPots(short flowerIds[], int trees)
    {
        potCount = flowerIds.length;
        // The pots are rebuilt on every load, so a pot holds only the id the server sent.
        pots = new GuardPot[potCount];
        for(int i = 0; i < potCount; i++)
        {
            pots[i] = new GuardPot();
            pots[i].flowerId = flowerIds[i];
        }
        treeCount = trees;
        // Keeps focus in range when the garden shrinks, falling back to the first pot.
        if(focusIndex >= potCount)
            focusIndex = 0;
        // Rows round up: 7 pots in 3 columns make 3 rows; then 30 for the title and count lines,
        // plus the rows, plus 6.
        int rows = (potCount + COLUMNS - 1) / COLUMNS;
        height = 30 + rows * cellHeight + 6;
        // Centred in the space above the soft keys.
        top = (GameCanvas.screenHeight - GameCanvas.softKeyHeight - height) / 2;
        // A reload while this panel or the enhance panel is current does not show this one again,
        // so the enhance panel stays on top.
        if(GameCanvas.currentPanel != this && (EnhancePanel.instance == null || GameCanvas.currentPanel != EnhancePanel.instance))
            show();
        GameCanvas.refreshScreen();
    }

    /**
     * The first empty pot, or potCount when every pot holds a tree.
     */
    public final int findEmptyPot()
    {
        for(int i = 0; i < potCount; i++)
            if(pots[i].flowerId < 0)
                return i;

        // When every pot is full this returns potCount rather than -1, so callers must check it
        // before indexing pots.
        return potCount;
    }

    /**
     * Plants the store's tree at treeIndex into the pot: it leaves the store, and the server
     * plants it and sends the garden again.
     */
    public final void plantFlower(Avatar tree, int treeIndex, int pot)
    {
        // Set locally before the server answers; the next loadPots replaces it.
        pots[pot].flowerId = tree.id;
        // treeIndex must be the tree's position in enhanceTrees; the shown count drops with it.
        ItemStore.getInstance().enhanceTrees.removeElementAt(treeIndex);
        treeCount--;
        // Focus moves to the planted pot.
        focusIndex = pot;
        GameManager.getInstance().plantGuard(tree.id, pot);
    }

    /**
     * Opens the enhance panel over the garden, focused on the tree it last showed.
     */
    final void openEnhancePanel()
    {
        if(EnhancePanel.instance == null)
            EnhancePanel.instance = new EnhancePanel();
        EnhancePanel.instance.open();
    }

    /**
     * Keys and taps of the open panel. While the enhance panel is over this one, left, right and
     * taps move its strip's focus; otherwise the arrows move the focused pot, and fire or a tap on
     * the focused pot opens the enhance panel.
     */
    public final void update()
    {
        EnhancePanel over = EnhancePanel.instance;
        // With the enhance panel on top, keys go to its strip, the pot focus stays put, and fire
        // is left for that panel.
        if(over != null && GameCanvas.currentPanel == over)
        {
            if(GameCanvas.keys[4])
            {
                GameCanvas.keys[4] = false;
                // Left and right stop at the strip's ends and do not wrap.
                if(over.focusIndex > 0)
                    over.focusIndex--;
            }
            if(GameCanvas.keys[6])
            {
                GameCanvas.keys[6] = false;
                if(over.focusIndex < over.itemCount - 1)
                    over.focusIndex++;
            }
            if(GameCanvas.pointerDown)
            {
                // A negative index means the tap hit no entry, and focus stays.
                int i = GameCanvas.listScroller.entryAt(GameCanvas.pointerX, GameCanvas.pointerY);
                if(i >= 0)
                    over.focusIndex = i;
            }
            // The scroller follows the focus every frame, whether keys or a tap moved it.
            GameCanvas.listScroller.select(over.focusIndex);
            return;
        }
        // With no pots this returns before reading keys, so none are cleared.
        if(potCount == 0)
            return;
        if(GameCanvas.keys[4])
        {
            GameCanvas.keys[4] = false;
            if(focusIndex > 0)
                focusIndex--;
        }
        if(GameCanvas.keys[6])
        {
            GameCanvas.keys[6] = false;
            if(focusIndex < potCount - 1)
                focusIndex++;
        }
        if(GameCanvas.keys[2])
        {
            GameCanvas.keys[2] = false;
            // Up moves a whole row and stops at the top row; pot 4 goes to 1, pot 1 stays.
            if(focusIndex >= COLUMNS)
                focusIndex -= COLUMNS;
        }
        if(GameCanvas.keys[8])
        {
            GameCanvas.keys[8] = false;
            // Down only moves if the pot below exists; with 5 pots, pot 2 stays because 5 is out
            // of range.
            if(focusIndex + COLUMNS < potCount)
                focusIndex += COLUMNS;
        }
        if(GameCanvas.pointerDown)
        {
            for(int i = 0; i < potCount; i++)
            {
                if(!GameCanvas.hitTest(cellX(i), cellY(i), cellWidth, cellHeight))
                    continue;
                // A first tap focuses a pot; a tap on the pot already focused counts as fire.
                if(i == focusIndex)
                    GameCanvas.keys[5] = true;
                focusIndex = i;
                break;
            }
        }
        if(GameCanvas.keys[5])
        {
            GameCanvas.keys[5] = false;
            openEnhancePanel();
        }
    }

    private int cellX(int i)
    {
        // Cells start 6 pixels in from the panel's left edge.
        return left + 6 + (i % COLUMNS) * cellWidth;
    }

    private int cellY(int i)
    {
        // Cells start 30 pixels below the panel's top, under the title and count lines.
        return top + 30 + (i / COLUMNS) * cellHeight;
    }

    /**
     * The title with the store's tree count, then each pot with its guard tree, the focused one
     * framed.
     */
    public final void paint(Graphics g)
    {
        PanelRenderer.drawPanel(g, left, top, width, height, 7);
        TextRenderer.drawText(g, "Vườn Cảnh Vệ", left + width / 2, top + 4, 0xffff00, 0, Graphics.TOP | Graphics.HCENTER);
        TextRenderer.drawString(g, "Cây cường hóa: " + treeCount, left + width / 2, top + 18, 10241037, Graphics.TOP | Graphics.HCENTER);
        for(int i = 0; i < potCount; i++)
        {
            int x = cellX(i);
            int y = cellY(i);
            int cx = x + cellWidth / 2;
            int bottom = y + cellHeight - 4;
            if(i == focusIndex)
            {
                g.setColor(16038504);
                g.fillRect(x + 1, y + 1, cellWidth - 2, cellHeight - 2);
                g.setColor(11361554);
                g.drawRect(x + 1, y + 1, cellWidth - 3, cellHeight - 3);
            }
            // the pot
            g.setColor(0x9b5a2a);
            g.fillRect(cx - 10, bottom - 12, 20, 12);
            g.setColor(0x6b3a1a);
            g.fillRect(cx - 12, bottom - 14, 24, 3);
            // A negative id is an empty pot; an id the store lacks shows only the pot.
            if(pots[i].flowerId >= 0)
            {
                Avatar tree = ItemStore.getInstance().getAvatar(pots[i].flowerId);
                if(tree != null)
                    tree.drawIcon(g, cx, bottom - 14);
            }
        }
        super.paint(g);
    }

    /**
     * A pot of the guard garden: the id of the tree it holds, -1 when empty.
     */
    static final class GuardPot
    {
        int flowerId = -1;
    }

    /**
     * The panel's soft keys: 0 "Trồng cây" opens the enhance panel, 1 "Đóng" closes the garden.
     */
    private static final class GuardAction
        implements Action
    {

        GuardAction(int which)
        {
            this.which = which;
        }

        public final void perform()
        {
            // Any value other than 0 closes the garden.
            if(which == 0)
                FlowerGarden.getInstance().openEnhancePanel();
            else
                FlowerGarden.getInstance().close();
        }

        private final int which;
    }

    private static final int COLUMNS = 3;
    private static FlowerGarden instance;
    public GuardPot pots[];
    /** The focused pot. */
    public int focusIndex;
    public int potCount;
    private int treeCount;
    private int cellWidth;
    private int cellHeight;
}
