package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class for a text that a unit sends to a client.
 */
public class UnitMessageMessage extends Message {
    /** The unit's handle. */
    public int handle;
    /** The text. */
    public String message;

    /** Constructs the message from its fields in order. */
    public UnitMessageMessage(int _handle, String _message) {
        handle = _handle;
        message = _message;
    }

    /** Writes the message type and then the fields. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.UnitMessage);
        _output.writeInt(handle);
        _output.writeUTF(message);
    }

    /** Reads the fields that follow the message type. */
    public static Message read(DataInput _input) throws IOException {
        int handle = _input.readInt();
        String message = _input.readUTF();

        return new UnitMessageMessage(handle, message);
    }
}
