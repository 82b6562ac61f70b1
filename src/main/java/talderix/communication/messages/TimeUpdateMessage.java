package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class for the game time.
 */
public class TimeUpdateMessage extends Message {
    /** The game time as hh:mm. */
    public String time;

    /** Constructs the message from its field. */
    public TimeUpdateMessage(String _time) {
        time = _time;
    }

    /** Writes the message type and then the field. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.TimeUpdate);
        _output.writeUTF(time);
    }

    /** Reads the field that follows the message type. */
    public static Message read(DataInput _input) throws IOException {
        String time = _input.readUTF();

        return new TimeUpdateMessage(time);
    }
}
