/*
 * Shows a modal panel over the panel that was current: an info frame for the focused enhancement
 * tree, above a horizontally scrolling strip of all trees held in ItemStore. open loads the list
 * and, only when it is not empty, sets up the shared list scroller and shows the panel. close
 * shows the saved underlying panel again and drops the list. While this panel is open, update and
 * paint run the underlying panel first, so it keeps running beneath.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class EnhancePanel extends Counter
{

    /**
     * For example, a 50x40 floor image gives itemWidth 40 and width 240, a row of 50 and a
     * 150-high area that is centred. Halving that gives 75, so the info frame spans top to top+75
     * and the strip starts at top+78.
     */
    public EnhancePanel()
    {
		itemCount = 0;
		this.itemWidth = (SpriteAssets.instance.floorImages[0].getWidth() - 10);
		int i = SpriteAssets.instance.floorImages[0].getHeight() + 10;
		width = (6 * this.itemWidth);
		left = (GameCanvas.screenWidth - width >> 1);
		height = (3 * i);
		top = (GameCanvas.screenHeight - height >> 1);
		height >>= 1;
		leftCommand = new Button("Sử dụng", new UseEnhanceAction(this));
		rightCommand = new Button("Đóng", new CloseAction(this));
    }

    public final void close()
    {
        panel.show();
        items = null;
    }

    public final void update()
    {
        panel.update();
    }

    public final void open()
    {
        items = ItemStore.getInstance().enhanceTrees;
        // If the list shrank since the last open, the focus resets to the first tree.
        if(focusIndex >= items.size())
            focusIndex = 0;
		this.itemCount = this.items.size();
		if (this.itemCount <= 0)
		{
			GameCanvas.showMessage("Trong kho không có cây cường hóa nào.");
			return;
		}
		int i = this.left + (this.width >> 1);
		GameCanvas.listScroller.configure(this.left + 6 + this.itemWidth, this.top + this.height + 3 + 6, this.itemWidth, this.height, this.itemWidth * this.itemCount, this.height, i - this.itemWidth / 2, this.height, this.itemCount);
		GameCanvas.listScroller.select(focusIndex);
		// Copying the target into offset makes the strip open already scrolled to the focused tree
		// instead of sliding there.
		ScrollState.offset = ScrollState.target;
		show();
    }

    public final void show()
    {
        // Remembers the panel being covered; paint, update and close all use it, so show has to
        // run before any of them.
        panel = GameCanvas.currentPanel;
        super.show();
    }

    public final void paint(Graphics g)
    {
        panel.paint(g);
		// Resets the translation left by the underlying paint so the frames use screen
		// coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		int i = this.top;
		Painter.drawFrame(g, this.left, i, this.width, this.height, false);
		if ((this.itemCount > 0) && (focusIndex < this.itemCount))
		{
			Avatar avatar = (Avatar)this.items.elementAt(focusIndex);
			Painter.drawItemInfo(g, this.left, i, this.width, this.height, avatar);
		}
		// the scrolling item strip sits below the info frame
		i += (3 + this.height);
		Painter.drawFrame(g, this.left, i, this.width, this.height, true);
		g.setColor(12477230);
		g.fillRect(this.left + 6, i + 6, this.width - 6 - 6, this.height - 6 - 6);
		g.setColor(8143113);
		g.drawRect(this.left + 6, i + 6, this.width - 6 - 6, this.height - 6 - 6);
		if (this.itemCount >= 0)
		{
			g.setClip(this.left + 6, i + 6, this.width - 6 - 5, this.height - 6 - 5);
			Flyer range = GameCanvas.visibleRange(ScrollState.offset, this.itemWidth, this.itemCount, 1, this.width - this.itemWidth);
			g.translate(this.left + 6 - ScrollState.offset + this.itemWidth, 0);
			int j = 0;
			// j advances for every index, even skipped ones, so item k sits at k * itemWidth in
			// the translated strip. Only items from one before range.start up to range.end are
			// drawn.
			for (int k = 0; k < range.end; k++)
			{
				if (k >= range.start - 1)
				{
					if (k == focusIndex)
					{
						drawSelector(g, j - 2, i);
						drawSelector(g, j + this.itemWidth - 2, i);
					}
					((Avatar)this.items.elementAt(k)).drawIcon(g, j + this.itemWidth / 2, i + 6 + (this.height << 1) / 3);
				}
				j += this.itemWidth;
			}
		}
		super.paint(g);
    }

	/**
	 * Draws a 4-pixel-wide vertical bar as tall as a frame: two outer lines in the dark color and
	 * two inner lines in the light one. paint puts one bar at each edge of the focused item.
	 */
	private void drawSelector(Graphics g, int x, int y)
	{
		g.setColor(8143113);
		g.drawLine(x, y, x, y + this.height);
		g.drawLine(x + 3, y, x + 3, y + this.height);
		g.setColor(16038504);
		g.drawLine(x + 1, y, x + 1, y + this.height);
		g.drawLine(x + 2, y, x + 2, y + this.height);
	}

    Vector items;
    // the focused tree of the strip; FlowerGarden.update moves it while this panel is open
    int focusIndex;
    static EnhancePanel instance;
    private Counter panel;
    private int itemWidth;
    int itemCount;
}
