package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Message class for the roles a client can still join.
 */
public class AvailableRolesMessage extends Message {
    /** The names of the roles. */
    public Set roles;

    /** Constructs the message from its field. */
    public AvailableRolesMessage(Set _roles) {
        roles = _roles;
    }

    /** Writes the message type and then the number of roles and each role's name. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.AvailableRoles);
        _output.writeInt(roles.size());
        for ( Iterator it = roles.iterator(); it.hasNext(); ) {
            _output.writeUTF((String) it.next());
        }
    }

    /** Reads the roles that follow the message type. */
    public static Message read(DataInput _input) throws IOException {
        int count = _input.readInt();
        Set roles = new HashSet();
        for ( int i = 0; i < count; i++ ) {
            roles.add(_input.readUTF());
        }

        return new AvailableRolesMessage(roles);
    }
}
