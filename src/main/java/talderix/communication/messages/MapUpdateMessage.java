/*
 * Carries one map cell update as four ints: the type tag, then x, y and color, in that order.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Message class for map updates.
 */
public class MapUpdateMessage extends Message {
    public int x;
    public int y;
    public int color;

    public MapUpdateMessage(int _x, int _y, int _color) {
        x = _x;
        y = _y;
        color = _color;
    }

    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.MapUpdate);
        _output.writeInt(x);
        _output.writeInt(y);
        _output.writeInt(color);
    }

    /**
     * Reads only the three fields, because Message.read has already consumed the tag before
     * calling this.
     */
    public static Message read(DataInput _input) throws IOException {
        int x = _input.readInt();
        int y = _input.readInt();
        int color = _input.readInt();

        return new MapUpdateMessage(x, y, color);
    }
}
