package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class telling a client that an action of a unit was blocked or unblocked.
 */
public class ActionBlockedMessage extends Message {
    /** The unit's handle. */
    public int handle;
    /** The action's name. */
    public String name;
    /** The action's description. */
    public String description;
    /** The action's argument type. */
    public String argumentType;
    /** Whether the action is now blocked. */
    public boolean blocked;

    /** Constructs the message from its fields in order. */
    public ActionBlockedMessage(int _handle, String _name, String _description, String _argumentType, boolean _blocked) {
        handle = _handle;
        name = _name;
        description = _description;
        argumentType = _argumentType;
        blocked = _blocked;
    }

    /** Writes the message type and then the fields. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.ActionBlocked);
        _output.writeInt(handle);
        _output.writeUTF(name);
        _output.writeUTF(description);
        _output.writeUTF(argumentType);
        _output.writeBoolean(blocked);
    }

    /** Reads the fields that follow the message type. */
    public static Message read(DataInput _input) throws IOException {
        int handle = _input.readInt();
        String name = _input.readUTF();
        String description = _input.readUTF();
        String argumentType = _input.readUTF();
        boolean blocked = _input.readBoolean();

        return new ActionBlockedMessage(handle, name, description, argumentType, blocked);
    }
}
