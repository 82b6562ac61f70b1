package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class by which a client starts an action that has no target.
 */
public class ActionOnVoidMessage extends ActionMessage {
    /** Constructs the message from its fields in order. */
    public ActionOnVoidMessage(int _id, int _handle, String _actionHandle) {
        super(_id, _handle, _actionHandle);
    }

    /** Writes the message type and then the fields. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.ActionOnVoid);
        _output.writeInt(id);
        _output.writeInt(handle);
        _output.writeUTF(actionHandle);
    }

    /** Reads the fields that follow the message type. */
    public static Message read(DataInput _input) throws IOException {
        int id = _input.readInt();
        int handle = _input.readInt();
        String actionHandle = _input.readUTF();

        return new ActionOnVoidMessage(id, handle, actionHandle);
    }
}
