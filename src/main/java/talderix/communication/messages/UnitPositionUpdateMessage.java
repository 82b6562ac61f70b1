package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class for a unit's new position.
 */
public class UnitPositionUpdateMessage extends Message {
    /** The unit's handle. */
    public int handle;
    /** The unit's new x-coordinate. */
    public double x;
    /** The unit's new y-coordinate. */
    public double y;

    /** Constructs the message from its fields in order. */
    public UnitPositionUpdateMessage(int _handle, double _x, double _y) {
        handle = _handle;
        x = _x;
        y = _y;
    }

    /** Writes the message type and then the fields. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.UnitPositionUpdate);
        _output.writeInt(handle);
        _output.writeDouble(x);
        _output.writeDouble(y);
    }

    /** Reads the fields that follow the message type. */
    public static Message read(DataInput _input) throws IOException {
        int handle = _input.readInt();
        double x = _input.readDouble();
        double y = _input.readDouble();

        return new UnitPositionUpdateMessage(handle, x, y);
    }
}
