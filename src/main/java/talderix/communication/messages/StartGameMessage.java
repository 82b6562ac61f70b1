package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class by which a client starts its game, or later asks for all its data again.
 */
public class StartGameMessage extends Message {
    /** Writes the message type. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.StartGame);
    }

    /** Returns the message, which has nothing after its type. */
    public static Message read(DataInput _input) {
        return new StartGameMessage();
    }
}
