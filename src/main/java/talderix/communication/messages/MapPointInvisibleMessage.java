package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class telling a client that it no longer sees a map point.
 */
public class MapPointInvisibleMessage extends Message {
    /** The point's x-coordinate. */
    public int x;
    /** The point's y-coordinate. */
    public int y;

    /** Constructs the message from its fields in order. */
    public MapPointInvisibleMessage(int _x, int _y) {
        x = _x;
        y = _y;
    }

    /** Writes the message type and then the fields. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.MapPointInvisible);
        _output.writeInt(x);
        _output.writeInt(y);
    }

    /** Reads the fields that follow the message type. */
    public static Message read(DataInput _input) throws IOException {
        int x = _input.readInt();
        int y = _input.readInt();

        return new MapPointInvisibleMessage(x, y);
    }
}
