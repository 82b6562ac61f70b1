package talderix.communication.messages;

/**
 * Abstract superclass for the messages by which a client asks a unit to start or abort an action.
 */
public abstract class ActionMessage extends Message {
    /** The unit's handle. */
    public int id;
    /** The number the client gives this request, sent back when the action completes or fails. */
    public int handle;
    /** The action's name. */
    public String actionHandle;

    /** Constructs the message from the unit's handle, the request's handle and the action's name. */
    protected ActionMessage(int _id, int _handle, String _actionHandle) {
        id = _id;
        handle = _handle;
        actionHandle = _actionHandle;
    }

    /** Returns the unit's handle. */
    public int getId() {
        return id;
    }

    /** Returns the request's handle. */
    public int getHandle() {
        return handle;
    }

    /** Returns the action's name. */
    public String getActionHandle() {
        return actionHandle;
    }
}
