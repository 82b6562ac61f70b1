package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class by which a client starts an action on a target position.
 */
public class ActionOnPositionMessage extends ActionMessage {
    /** The target's x-coordinate. */
    public double x;
    /** The target's y-coordinate. */
    public double y;

    /** Constructs the message from its fields in order. */
    public ActionOnPositionMessage(int _id, int _handle, String _actionHandle, double _x, double _y) {
        super(_id, _handle, _actionHandle);
        x = _x;
        y = _y;
    }

    /** Returns the target's x-coordinate. */
    public double getX() {
        return x;
    }

    /** Returns the target's y-coordinate. */
    public double getY() {
        return y;
    }

    /** Writes the message type and then the fields. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.ActionOnPosition);
        _output.writeInt(id);
        _output.writeInt(handle);
        _output.writeUTF(actionHandle);
        _output.writeDouble(x);
        _output.writeDouble(y);
    }

    /** Reads the fields that follow the message type. */
    public static Message read(DataInput _input) throws IOException {
        int id = _input.readInt();
        int handle = _input.readInt();
        String actionHandle = _input.readUTF();
        double x = _input.readDouble();
        double y = _input.readDouble();

        return new ActionOnPositionMessage(id, handle, actionHandle, x, y);
    }
}
