package talderix.communication.messages;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class for what was read with an unknown message type; it cannot be sent.
 */
public class InvalidMessage extends Message {
    /** Throws an IOException, since an invalid message has no encoding. */
    public void write(DataOutput _output) throws IOException {
        throw new IOException("An invalid message cannot be sent");
    }
}
