package talderix.server.automaton;

/**
 * A Event Class to be used when transfering ObjectEvents to the AutomatonEngine
 * residing inside the Unit.
 */

public class AutomatonEvent {

    /**
     * The type of the event.
     */
    private String eventName;

    /**
     * A int value for optional use of attaching a factor to an ObjectEvent.
     */
    private int factor;

    /**
     * Constructs an AutomatonEvent.
     *
     * @param name
     *                The event name to be refered to at event delivery
     *                processing.
     * @param f
     *                An arbitrary integer value for optional use.
     */
    public AutomatonEvent(String name, int f) {
        eventName = name;
        factor = f;
    }

    /**
     * @return Returns the eventName.
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * @return Returns the optional int factor.
     */
    public int getFactor() {
        return factor;
    }

}
