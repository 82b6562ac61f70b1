/*
 * Lists the int tags that each message writes first and that Message.read switches on; each of the
 * thirty constants has a case there. The values must stay distinct, since duplicate case labels
 * would not compile, and changing one changes the wire format that both ends must share. The
 * numbering has gaps, such as 3, 7, 28 and 29, so the values cannot be used as array indexes.
 */
package talderix.communication.messages;

/**
 * An interface that contains all possible message types.
 */
public interface MessageType {
    public static final int ActionOnVoid = 0;
    public static final int ActionOnUnit = 1;
    public static final int ActionOnPosition = 2;
    public static final int GetMap = 4;
    public static final int AbortGame = 5;
    public static final int AbortAction = 6;
    public static final int StartGame = 8;
    public static final int UnitPositionUpdate = 9;
    public static final int Ping = 10;
    public static final int UnitPropertyUpdate = 11;
    public static final int GetAvailableRoles = 12;
    public static final int JoinAsRole = 13;
    public static final int Disconnect = 14;
    public static final int UnitVisible = 15;
    public static final int UnitDeleted = 16;
    public static final int ActionBlocked = 17;
    public static final int MapUpdate = 18;
    public static final int MapPointInvisible = 19;
    public static final int ActionCompleted = 20;
    public static final int ActionFailed = 21;
    public static final int MapUpdates = 22;
    public static final int MapPointsInvisible = 23;
    public static final int PingReply = 24;
    public static final int UnitDestroyed = 25;
    public static final int UnitMessage = 26;
    public static final int TimeUpdate = 27;
    public static final int Map = 30;
    public static final int AcceptConnection = 31;
    public static final int RejectConnection = 32;
    public static final int AvailableRoles = 33;
}
