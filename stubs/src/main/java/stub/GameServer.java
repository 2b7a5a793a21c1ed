package stub;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in game server for tests and local play, not the real server. It listens on a loopback
 * port, keeps all its state in memory (World) and answers every request of the game's network
 * client (unnamed.GameManager) with the messages the client's handlers take, computed from the
 * request and that state. It refuses every payment (card top-up) as unpaid.
 *
 * Run: java -cp target/test-classes:target/classes stub.GameServer 7070
 */
public final class GameServer {
    final World world = new World();
    private final ServerSocket socket;
    private final List<Connection> connections = new ArrayList<Connection>();
    private final Thread acceptor;
    private final Thread ticker;
    private volatile boolean running = true;

    private GameServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        acceptor = new Thread(new Runnable() {
            public void run() {
                accept();
            }
        }, "stub-accept");
        acceptor.setDaemon(true);
        ticker = new Thread(new Runnable() {
            public void run() {
                tick();
            }
        }, "stub-tick");
        ticker.setDaemon(true);
    }

    /** Starts a server on the port (0 picks a free one) and returns it. */
    public static GameServer start(int port) throws IOException {
        GameServer s = new GameServer(port);
        s.acceptor.start();
        s.ticker.start();
        return s;
    }

    /** Serves on the port given (7070 by default) until the process is stopped. */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7070;
        GameServer s = start(port);
        System.out.println("Stand-in game server on 127.0.0.1:" + s.getPort());
        s.acceptor.join();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** Moves the server clock forward, so that plants grow and eggs hatch without waiting. */
    public void advance(long seconds) {
        synchronized (world) {
            world.advance(seconds);
        }
    }

    /** Commands received so far, oldest first, as "name:command" (for tests). */
    public List<String> received() {
        synchronized (world) {
            return new ArrayList<String>(log);
        }
    }

    final List<String> log = new ArrayList<String>();

    public void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException e) {
            // closing anyway
        }
        List<Connection> all;
        synchronized (world) {
            all = new ArrayList<Connection>(connections);
        }
        for (Connection c : all) {
            c.close();
        }
    }

    private void accept() {
        while (running) {
            try {
                Socket s = socket.accept();
                Connection c = new Connection(this, s);
                synchronized (world) {
                    connections.add(c);
                }
                c.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Once a second, lets each connected player's garden live: its hungry birds are fed. */
    private void tick() {
        while (running) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (world) {
                for (Connection c : new ArrayList<Connection>(connections)) {
                    c.tick();
                }
            }
        }
    }

    void closed(Connection c) {
        synchronized (world) {
            connections.remove(c);
        }
    }

    /** The connection of a logged-in player, or null. */
    Connection connectionOf(int playerId) {
        for (Connection c : connections) {
            if (c.player != null && c.player.id == playerId) {
                return c;
            }
        }
        return null;
    }

    int online() {
        return connections.size();
    }
}
