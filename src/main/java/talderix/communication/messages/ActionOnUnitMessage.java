package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class by which a client starts an action on a target unit.
 */
public class ActionOnUnitMessage extends ActionMessage {
    /** The target unit's handle. */
    public int targetHandle;

    /** Constructs the message from its fields in order. */
    public ActionOnUnitMessage(int _id, int _handle, String _actionHandle, int _targetHandle) {
        super(_id, _handle, _actionHandle);
        targetHandle = _targetHandle;
    }

    /** Returns the target unit's handle. */
    public int getTargetHandle() {
        return targetHandle;
    }

    /** Writes the message type and then the fields. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.ActionOnUnit);
        _output.writeInt(id);
        _output.writeInt(handle);
        _output.writeUTF(actionHandle);
        _output.writeInt(targetHandle);
    }

    /** Reads the fields that follow the message type. */
    public static Message read(DataInput _input) throws IOException {
        int id = _input.readInt();
        int handle = _input.readInt();
        String actionHandle = _input.readUTF();
        int targetHandle = _input.readInt();

        return new ActionOnUnitMessage(id, handle, actionHandle, targetHandle);
    }
}
