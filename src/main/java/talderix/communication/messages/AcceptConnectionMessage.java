package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class telling a client that its role request was accepted.
 */
public class AcceptConnectionMessage extends Message {
    /** Writes the message type. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.AcceptConnection);
    }

    /** Returns the message, which has nothing after its type. */
    public static Message read(DataInput _input) {
        return new AcceptConnectionMessage();
    }
}
