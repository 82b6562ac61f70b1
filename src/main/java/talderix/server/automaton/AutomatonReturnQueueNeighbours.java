package talderix.server.automaton;

import talderix.server.core.UnitEvent;

public class AutomatonReturnQueueNeighbours extends AutomatonReturn {

    /**
     * A public constructor.
     * 
     * @param time
     *                after which my neighbours will get update events.
     */

    public AutomatonReturnQueueNeighbours(double time) {
        neighboursTimeToExecution = time;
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
    public AutomatonReturnQueueNeighbours(double time, UnitEvent e) {
        neighboursTimeToExecution = time;
        event = e;
    }
}
