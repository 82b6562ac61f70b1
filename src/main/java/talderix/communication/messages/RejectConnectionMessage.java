package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class telling a client that its role request was rejected.
 */
public class RejectConnectionMessage extends Message {
    /** Writes the message type. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.RejectConnection);
    }

    /** Returns the message, which has nothing after its type. */
    public static Message read(DataInput _input) {
        return new RejectConnectionMessage();
    }
}
