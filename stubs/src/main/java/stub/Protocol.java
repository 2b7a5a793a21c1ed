package stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stand-in game server for tests and local play, not the real server: the framing it shares with
 * the client, whose command numbers (the constants of unnamed.GameManager) it uses; a message is a
 * command byte, an int length, then the fields written with DataOutputStream.
 */
final class Protocol {
    private Protocol() {
    }

    /** One message being written: its command and its fields. */
    static final class Msg {
        final byte cmd;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);

        Msg(byte cmd) {
            this.cmd = cmd;
        }

        Msg b(int v) throws IOException {
            out.writeByte(v);
            return this;
        }

        Msg s(int v) throws IOException {
            out.writeShort(v);
            return this;
        }

        Msg i(int v) throws IOException {
            out.writeInt(v);
            return this;
        }

        Msg z(boolean v) throws IOException {
            out.writeBoolean(v);
            return this;
        }

        Msg u(String v) throws IOException {
            out.writeUTF(v);
            return this;
        }

        Msg raw(byte[] v) throws IOException {
            out.write(v);
            return this;
        }
    }

    static void write(DataOutputStream out, Msg m) throws IOException {
        byte[] body = m.bytes.toByteArray();
        out.writeByte(m.cmd);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    /** Reads one frame; returns its body, the command is left in cmd[0]. */
    static byte[] read(DataInputStream in, byte[] cmd) throws IOException {
        cmd[0] = in.readByte();
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        return body;
    }
}
