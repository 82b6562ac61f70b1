package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class by which a client asks for the roles it can still join.
 */
public class GetAvailableRolesMessage extends Message {
    /** Writes the message type. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.GetAvailableRoles);
    }

    /** Returns the message, which has nothing after its type. */
    public static Message read(DataInput _input) {
        return new GetAvailableRolesMessage();
    }
}
