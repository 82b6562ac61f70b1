package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class telling a client that it no longer sees several map points.
 */
public class MapPointsInvisibleMessage extends Message {
    /** Eight bytes a point: x and y as big-endian ints. */
    public byte[] data;

    /** Constructs the message from its field. */
    public MapPointsInvisibleMessage(byte[] _data) {
        data = _data;
    }

    /** Writes the message type and then the field. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.MapPointsInvisible);
        _output.writeInt(data.length);
        _output.write(data);
    }

    /** Reads the field that follows the message type. */
    public static Message read(DataInput _input) throws IOException {
        byte[] data = new byte[_input.readInt()];
        _input.readFully(data);

        return new MapPointsInvisibleMessage(data);
    }
}
