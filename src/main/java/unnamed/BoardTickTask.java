/*
 * Timer task that calls tick on every item of its garden screen each run, doing nothing while that
 * screen has no items.
 */
package unnamed;

import java.util.TimerTask;

final class BoardTickTask extends TimerTask
{
    private GardenFloorScreen board;
    
    BoardTickTask(final GardenFloorScreen board)
    {
        this.board = board;
    }
    
    public final void run()
    {
        if (this.board.items != null)
        {
            for (int i = 0; i < this.board.items.length; ++i)
            {
                this.board.items[i].tick();
            }
        }
    }
}
