package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class telling a client that an action it requested has failed or was rejected.
 */
public class ActionFailedMessage extends Message {
    /** The handle the client gave the action request. */
    public int handle;

    /** Constructs the message from its field. */
    public ActionFailedMessage(int _handle) {
        handle = _handle;
    }

    /** Writes the message type and then the field. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.ActionFailed);
        _output.writeInt(handle);
    }

    /** Reads the field that follows the message type. */
    public static Message read(DataInput _input) throws IOException {
        int handle = _input.readInt();

        return new ActionFailedMessage(handle);
    }
}
