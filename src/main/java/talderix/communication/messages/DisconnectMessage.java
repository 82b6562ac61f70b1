package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class by which a client leaves before the game starts.
 */
public class DisconnectMessage extends Message {
    /** Writes the message type. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.Disconnect);
    }

    /** Returns the message, which has nothing after its type. */
    public static Message read(DataInput _input) {
        return new DisconnectMessage();
    }
}
