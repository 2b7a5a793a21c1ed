package unnamed;

import java.util.TimerTask;

final class TickTask extends TimerTask {

    TickTask() {

    } 

	public final void run() {
        // update current idle second
        if (Player.idleTicks >= 0) {
            // increase current idle second
            Player.idleTicks++;

            if (Player.idleTicks > 10 * 60) {
                // increase idle minute
                Player.getInstance().idleMinutes += 1;
                
                // reset idle second
                Player.idleTicks = 0;
            }
        }
    }
}
