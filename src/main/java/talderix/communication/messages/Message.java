/*
 * Defines the wire format that all messages share: each write emits an int tag from MessageType
 * followed by its own fields, and Message.read reads that tag and passes the rest of the stream to
 * the matching subclass's static read. Each subclass's write and read must therefore list the same
 * fields in the same order, and the subclass readers never read the tag themselves.
 */
package talderix.communication.messages;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Abstract superclass for messages passed between Server and Client over a Connection.
 */
public abstract class Message {
    public abstract void write(DataOutput _output) throws IOException;
    
    /**
     * Consumes exactly one int before dispatching; the chosen reader then takes the rest of that
     * message, which leaves the stream at the next message's tag.
     */
    public static Message read(DataInput _input) throws IOException {
        int type = _input.readInt();
        
        switch ( type ) {
            case MessageType.AcceptConnection: return AcceptConnectionMessage.read(_input);
            case MessageType.RejectConnection: return RejectConnectionMessage.read(_input);
            case MessageType.GetAvailableRoles: return GetAvailableRolesMessage.read(_input);
            case MessageType.AvailableRoles: return AvailableRolesMessage.read(_input);
            case MessageType.JoinAsRole: return JoinAsRoleMessage.read(_input);
            case MessageType.Disconnect: return DisconnectMessage.read(_input);
            case MessageType.Ping: return PingMessage.read(_input);
            case MessageType.PingReply: return PingReplyMessage.read(_input);
            case MessageType.AbortAction: return AbortActionMessage.read(_input);
            case MessageType.AbortGame: return AbortGameMessage.read(_input);
            case MessageType.StartGame: return StartGameMessage.read(_input);
            case MessageType.GetMap: return GetMapMessage.read(_input);
            case MessageType.Map: return MapMessage.read(_input);
            case MessageType.MapUpdate: return MapUpdateMessage.read(_input);
            case MessageType.MapUpdates: return MapUpdatesMessage.read(_input);
            case MessageType.UnitVisible: return UnitVisibleMessage.read(_input);
            case MessageType.UnitPositionUpdate: return UnitPositionUpdateMessage.read(_input);
            case MessageType.UnitPropertyUpdate: return UnitPropertyUpdateMessage.read(_input);
            case MessageType.UnitDeleted: return UnitDeletedMessage.read(_input);
            case MessageType.UnitDestroyed: return UnitDestroyedMessage.read(_input);
            case MessageType.ActionOnVoid: return ActionOnVoidMessage.read(_input);
            case MessageType.ActionOnUnit: return ActionOnUnitMessage.read(_input);
            case MessageType.ActionOnPosition: return ActionOnPositionMessage.read(_input);
            case MessageType.TimeUpdate: return TimeUpdateMessage.read(_input);
            case MessageType.MapPointInvisible: return MapPointInvisibleMessage.read(_input);
            case MessageType.MapPointsInvisible: return MapPointsInvisibleMessage.read(_input);
            case MessageType.ActionCompleted: return ActionCompletedMessage.read(_input);
            case MessageType.ActionBlocked: return ActionBlockedMessage.read(_input);
            case MessageType.ActionFailed: return ActionFailedMessage.read(_input);
            case MessageType.UnitMessage: return UnitMessageMessage.read(_input);
            // An unrecognised tag returns an InvalidMessage and reads nothing more from the
            // stream.
            default: return new InvalidMessage();
        }
    }
}
