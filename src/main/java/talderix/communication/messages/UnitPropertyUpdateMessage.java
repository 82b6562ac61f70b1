package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class for a new value of a unit's property.
 */
public class UnitPropertyUpdateMessage extends Message {
    /** The unit's handle. */
    public int handle;
    /** The property's name. */
    public String property;
    /** The property's new value. */
    public String value;

    /** Constructs the message from its fields in order. */
    public UnitPropertyUpdateMessage(int _handle, String _property, String _value) {
        handle = _handle;
        property = _property;
        value = _value;
    }

    /** Writes the message type and then the fields. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.UnitPropertyUpdate);
        _output.writeInt(handle);
        _output.writeUTF(property);
        _output.writeUTF(value);
    }

    /** Reads the fields that follow the message type. */
    public static Message read(DataInput _input) throws IOException {
        int handle = _input.readInt();
        String property = _input.readUTF();
        String value = _input.readUTF();

        return new UnitPropertyUpdateMessage(handle, property, value);
    }
}
