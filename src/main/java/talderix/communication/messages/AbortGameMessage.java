package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class by which a client leaves the game.
 */
public class AbortGameMessage extends Message {
    /** Writes the message type. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.AbortGame);
    }

    /** Returns the message, which has nothing after its type. */
    public static Message read(DataInput _input) {
        return new AbortGameMessage();
    }
}
