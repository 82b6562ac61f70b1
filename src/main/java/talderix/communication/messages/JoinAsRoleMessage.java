package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class by which a client asks to play a role.
 */
public class JoinAsRoleMessage extends Message {
    /** The name of the requested role. */
    public String role;

    /** Constructs the message from its field. */
    public JoinAsRoleMessage(String _role) {
        role = _role;
    }

    /** Writes the message type and then the field. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.JoinAsRole);
        _output.writeUTF(role);
    }

    /** Reads the field that follows the message type. */
    public static Message read(DataInput _input) throws IOException {
        String role = _input.readUTF();

        return new JoinAsRoleMessage(role);
    }
}
