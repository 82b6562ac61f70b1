/*
 * Checks that every message type survives a write and a read through the binary format unchanged.
 * Each sample message is written to a byte array, and its leading int is collected as its type
 * code. Message.read then decodes the same bytes, and the test compares the class, any leftover
 * bytes and each public field. The collected codes must equal the constants in MessageType, so a
 * type without a sample here makes the test fail. A code that no type uses must decode to an
 * InvalidMessage, which refuses to be written.
 */
package talderix.communication.messages;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.*;
import org.junit.jupiter.api.Test;
import talderix.client.Action;

class MessageRoundTripTest {

    /**
     * Turns a field value into a string that two equal decodes share. Byte arrays are compared by
     * content, and an Action by its type, name, parameter type and instantaneous flag. Maps are
     * sorted by key with normalised values, and collections become sorted lists, so Set iteration
     * order cannot make equal values differ.
     */
    static String normal(Object value) {
        if (value instanceof byte[] bytes)
            return Arrays.toString(bytes);
        if (value instanceof Action action)
            return action.getType() + action.getName() + action.getParameterType() + action.isInstantaneous();
        if (value instanceof Map map) {
            Map sorted = new TreeMap();
            map.forEach((key, entry) -> sorted.put(key, normal(entry)));
            return sorted.toString();
        }
        if (value instanceof Collection collection)
            return collection.stream().map(MessageRoundTripTest::normal).sorted().toList().toString();
        return String.valueOf(value);
    }

    @Test
    void everyMessageTypeReadsBackAsWritten() throws Exception {
        Set types = new HashSet();
        for (Message sent : List.of(new AbortActionMessage(1, 2, "move"), new AbortGameMessage(),
                new AcceptConnectionMessage(), new ActionBlockedMessage(3, "fire", "Fire!", "UNIT", true),
                new ActionCompletedMessage(4), new ActionFailedMessage(5), new ActionOnPositionMessage(6, 7, "go", 1.5, -2.25),
                new ActionOnUnitMessage(8, 9, "hit", 10), new ActionOnVoidMessage(11, 12, "wait"),
                new AvailableRolesMessage(Set.of("red", "blue")), new DisconnectMessage(), new GetAvailableRolesMessage(),
                new GetMapMessage(), new JoinAsRoleMessage("red"),
                new MapMessage(new Dimension(2, 3), new byte[] {1, 2, 3}, Map.of("tank", new byte[] {4}, "ship", new byte[0])),
                new MapPointInvisibleMessage(13, 14), new MapPointsInvisibleMessage(new byte[] {5, 6}),
                new MapUpdateMessage(15, 16, 0xFF102030), new MapUpdatesMessage(new byte[] {7}), new PingMessage(),
                new PingReplyMessage(), new RejectConnectionMessage(), new StartGameMessage(), new TimeUpdateMessage("12:30"),
                new UnitDeletedMessage(17), new UnitDestroyedMessage(18), new UnitMessageMessage(19, "hello"),
                new UnitPositionUpdateMessage(20, 3.5, 4.5), new UnitPropertyUpdateMessage(21, "hp", "7"),
                new UnitVisibleMessage(22, "Alpha", "tank", 5.5, 6.5, Set.of(new Action("go", "Go", Action.POSITION, false)),
                        Set.of(new Action("hit", "Hit", Action.PIECE, true)), Map.of("hp", "7", "fuel", "3")))) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            sent.write(new DataOutputStream(bytes));
            // DataOutputStream writes ints big-endian, and ByteBuffer reads big-endian by default,
            // so this is the int the message writes first.
            types.add(ByteBuffer.wrap(bytes.toByteArray()).getInt());
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            Message read = Message.read(in);
            assertEquals(sent.getClass(), read.getClass());
            // No bytes left over means the reader consumed exactly what the writer produced.
            assertEquals(0, in.available(), sent.toString());
            // getFields returns only public fields, so these are the only ones compared.
            for (Field field : sent.getClass().getFields())
                assertEquals(normal(field.get(sent)), normal(field.get(read)), sent.getClass() + "." + field.getName());
        }
        Set all = new HashSet();
        for (Field field : MessageType.class.getFields())
            all.add(field.get(null));
        assertEquals(all, types);
        // Bytes 0, 0, 0, 99 form the big-endian int 99, which the test expects no MessageType
        // constant to hold.
        Message unknown = Message.read(new DataInputStream(new ByteArrayInputStream(new byte[] {0, 0, 0, 99})));
        assertInstanceOf(InvalidMessage.class, unknown);
        assertThrows(IOException.class, () -> unknown.write(new DataOutputStream(new ByteArrayOutputStream())));
    }
}
