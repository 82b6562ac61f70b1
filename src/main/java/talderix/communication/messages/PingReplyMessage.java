package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class answering a PingMessage.
 */
public class PingReplyMessage extends Message {
    /** Writes the message type. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.PingReply);
    }

    /** Returns the message, which has nothing after its type. */
    public static Message read(DataInput _input) {
        return new PingReplyMessage();
    }
}
