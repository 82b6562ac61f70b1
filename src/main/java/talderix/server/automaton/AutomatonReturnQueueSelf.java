package talderix.server.automaton;

import talderix.server.core.UnitEvent;

public class AutomatonReturnQueueSelf extends AutomatonReturn {

    /**
     * A public constructor.
     * 
     * @param time
     *                after which I want to get update events.
     */

    public AutomatonReturnQueueSelf(double time) {
        this.selfTimeToExecution = time;
    }

    /**
     * Constructor which takes a UnitEvent to send if neighbours want to set
     * something.
     * 
     * @param time
     *                the time.
     * @param e
     *                the event.
     */
    public AutomatonReturnQueueSelf(double time, UnitEvent e) {
        selfTimeToExecution = time;
        event = e;
    }
}
