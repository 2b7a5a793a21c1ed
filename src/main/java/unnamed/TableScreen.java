package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.SkyGardenMidlet;

/**
 * A card table: its seats around the screen (the local player always at the bottom), who sits on
 * each, whether a hand is being played, whose turn it is and the seconds left of that turn.
 */
public abstract class TableScreen extends Screen
{

    protected TableScreen(int seatCount)
    {
        super((byte)-1);
        seats = new Seat[seatCount];
        players = new Friend[seatCount];
        for(int i = 0; i < seatCount; i++)
        {
            // Until enterTable turns the table, seat i sits on side i.
            seats[i] = new Seat();
            seats[i].side = i;
        }
        // -1: no one has the turn yet.
        currentPlayer = -1;
        // the game menu (with "Rời bàn") stays on the middle soft key at the table
        centerCommand = new Button("Menu", new OpenMenuAction());
        // Needs the player's avatar and the card image already loaded, because placeSeats measures
        // both.
        placeSeats();
    }

    /**
     * The server seated the player: seated[i] sits on the server's seat i (null when empty). The
     * seats turn so that the local player is at the bottom, and the table shows, waiting for the
     * deal.
     */
    public final void enterTable(int room, int table, Friend seated[])
    {
        roomId = room;
        tableId = table;
        int mine = 0;
        for(int i = 0; i < players.length; i++)
        {
            // A shorter seated array leaves the remaining seats empty; extra entries are ignored.
            players[i] = i < seated.length ? seated[i] : null;
            if(players[i] == null)
                continue;
            // the server sends no looks: the player wears his own avatar, the others the default
            if(players[i].playerId == SkyGardenMidlet.player.playerId)
            {
                // mine stays 0 when the player is not seated, so the table is not turned.
                mine = i;
                players[i].wearAvatar(SkyGardenMidlet.player.avatarId);
            } else
            if(players[i].avatar == null)
            {
                players[i].wearAvatar(-1);
            }
        }
        for(int i = 0; i < seats.length; i++)
            seats[i].side = (i - mine + seats.length) % seats.length;
        // The positions must follow the new sides.
        placeSeats();
        started = false;
        currentPlayer = -1;
        countdown = 0;
        leftCommand = null;
        rightCommand = null;
        // The way back is recorded only when coming from another screen, so entering again at the
        // table keeps the first return point.
        if(GameCanvas.currentScreen != this)
        {
            returnScreen = GameCanvas.currentScreen;
            returnMode = GameState.mode;
        }
        GameState.mode = 1;
        // no garden is active while the table shows
        GardenFloorScreen.gardenType = -1;
        onEnter();
        GameCanvas.refreshScreen();
    }

    /**
     * Leaves the table for the screen it was opened from; entering that screen runs onLeave, which
     * tells the server.
     */
    public final void leave()
    {
        // Falls back to SelectScreen when no return screen was recorded.
        Screen back = returnScreen != null ? returnScreen : SelectScreen.getInstance();
        // Cleared so the next enterTable records a fresh return point.
        returnScreen = null;
        GameState.mode = returnMode;
        back.onEnter();
        GameCanvas.refreshScreen();
    }

    /**
     * A new hand begins: the hand is being played and the timer waits for the first turn.
     */
    public final void resetTable()
    {
        started = true;
        // Stays 0 until the first turn sets the seconds.
        countdown = 0;
    }

    /**
     * Index of the seat where the player with this id sits, or -1.
     */
    public final int seatOf(int playerId)
    {
        for(int i = 0; i < players.length; i++)
            if(players[i] != null && players[i].playerId == playerId)
                return i;

        return -1;
    }

    /**
     * The player with this id at the table, or null.
     */
    public final Friend findPlayer(int playerId)
    {
        int i = seatOf(playerId);
        // The -1 check keeps players from being indexed with -1.
        return i == -1 ? null : players[i];
    }

    /**
     * Lays the seats out again and redraws the table.
     */
    public final void refresh()
    {
        placeSeats();
        GameCanvas.refreshScreen();
    }

    /**
     * Places each seat box by its side: 0 above the hand at the bottom left, 1 left, 2 top,
     * 3 right. A box is the avatar plus its name and money strip.
     */
    private void placeSeats()
    {
        // The box is the avatar plus 12 pixels wide and 24 high for the name and money strip.
        int boxW = SkyGardenMidlet.player.avatar.bounds.width + 12;
        int boxH = SkyGardenMidlet.player.avatar.bounds.height + 24;
        int cardH = SpriteAssets.instance.cardImage.getHeight();
        for(int i = 0; i < seats.length; i++)
        {
            Seat seat = seats[i];
            switch(seat.side)
            {
            case 0:
                seat.x = 10;
                // Example: screen 320, soft keys 20, card 60, box 80 gives y = 320 - 20 - 60 - 80
                // - 10 = 150.
                seat.y = GameCanvas.screenHeight - GameCanvas.softKeyHeight - cardH - boxH - 10;
                break;

            case 1:
                seat.x = 10;
                // Sides 1 and 3 share this y, so the left and right boxes line up.
                seat.y = GameCanvas.centerY - 51;
                break;

            case 2:
                seat.x = GameCanvas.centerX - boxW / 2;
                seat.y = 20;
                break;

            // Side 3, and any other side value, goes to the right edge.
            default:
                seat.x = GameCanvas.screenWidth - 10 - boxW;
                seat.y = GameCanvas.centerY - 51;
                break;
            }
        }
    }

    /**
     * Counts the turn down once a second while a hand is played. The subclass ticks the effects
     * itself and the table does not scroll, so the base update is not run.
     */
    public void update()
    {
        long now = System.currentTimeMillis();
        // Wall-clock based: at most one step per call, however long the gap since the last one.
        if(now - lastSecond >= 1000)
        {
            // Kept current even with no hand playing, so the count starts fresh when one does.
            lastSecond = now;
            if(started && countdown > 0)
                countdown--;
        }
    }

    /**
     * The green table, the word while no hand is played, then the subclass's seats and cards.
     */
    public final void paintScene(Graphics g)
    {
        g.setColor(0x1e6b34);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0x145026);
        // The rim ends above the soft key bar.
        g.drawRoundRect(4, 4, GameCanvas.screenWidth - 9, GameCanvas.screenHeight - GameCanvas.softKeyHeight - 9, 30, 30);
        if(!started)
            TextRenderer.drawString(g, "Chờ ván mới...", GameCanvas.centerX, GameCanvas.centerY, 0xffffff, Graphics.HCENTER | Graphics.VCENTER);
        // Drawn last, so seats and cards lie over the table and the waiting text.
        paintTable(g);
    }

    protected abstract void paintTable(Graphics g);

    /**
     * Runs when another screen is entered: the subclass tells the server the player left.
     */
    protected abstract void onLeave();

    /**
     * A seat's box position and the side of the table it is on.
     */
    static final class Seat
    {
        int x;
        int y;
        int side;
    }

    /**
     * The table's "Menu": the game menu, which offers leaving the table.
     */
    private static final class OpenMenuAction
        implements Action
    {
        public final void perform()
        {
            HighlightTaskScreen.getInstance().show();
        }
    }

    /**
     * Static: all instances share one room and table.
     */
    public static int roomId;
    public static int tableId;
    public Seat seats[];
    public Friend players[];
    public boolean started;
    public int currentPlayer;
    /** Seconds left of the current turn. */
    public int countdown;
    private long lastSecond;
    private Screen returnScreen;
    private int returnMode;
}
