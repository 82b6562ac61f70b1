package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class asking the other side to answer with a PingReplyMessage.
 */
public class PingMessage extends Message {
    /** Writes the message type. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.Ping);
    }

    /** Returns the message, which has nothing after its type. */
    public static Message read(DataInput _input) {
        return new PingMessage();
    }
}
