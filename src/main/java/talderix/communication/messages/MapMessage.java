package talderix.communication.messages;

import java.awt.Dimension;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Message class for the map and the unit type icons that a client gets before the game.
 */
public class MapMessage extends Message {
    /** The map's width and height. */
    public Dimension size;
    /** The map's initial picture, as the server gives it. */
    public byte[] map;
    /** Each unit type's name mapped to its icon's bytes. */
    public Map icons;

    /** Constructs the message from its fields in order. */
    public MapMessage(Dimension _size, byte[] _map, Map _icons) {
        size = _size;
        map = _map;
        icons = _icons;
    }

    /** Writes the message type and then the size, the map and the icons. */
    public void write(DataOutput _output) throws IOException {
        _output.writeInt(MessageType.Map);
        _output.writeInt(size.width);
        _output.writeInt(size.height);
        _output.writeInt(map.length);
        _output.write(map);
        _output.writeInt(icons.size());
        for ( Iterator it = icons.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            byte[] icon = (byte[]) entry.getValue();
            _output.writeUTF((String) entry.getKey());
            _output.writeInt(icon.length);
            _output.write(icon);
        }
    }

    /** Reads the fields that follow the message type. */
    public static Message read(DataInput _input) throws IOException {
        int width = _input.readInt();
        Dimension size = new Dimension(width, _input.readInt());
        byte[] map = new byte[_input.readInt()];
        _input.readFully(map);
        int count = _input.readInt();
        Map icons = new HashMap();
        for ( int i = 0; i < count; i++ ) {
            String name = _input.readUTF();
            byte[] icon = new byte[_input.readInt()];
            _input.readFully(icon);
            icons.put(name, icon);
        }

        return new MapMessage(size, map, icons);
    }
}
