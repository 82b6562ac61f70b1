package talderix.server.automaton;

import talderix.server.core.UnitEvent;

public class AutomatonReturnQueueSelfAndNeighbours extends AutomatonReturn {

    /**
     * A public constructor.
     * 
     * @param selfTime
     *                after which I want to get update events.
     * @param nbrTime
     *                after which my neighbours want to get update events.
     */

    public AutomatonReturnQueueSelfAndNeighbours(double selfTime, double nbrTime) {
        selfTimeToExecution = selfTime;
        neighboursTimeToExecution = nbrTime;
    }

    /**
     * Constructor which takes a UnitEvent to send if neighbours want to set
     * something.
     * 
     * @param selfTime
     *                the time for me.
     * @param nbrTime
     *                the time for my neighbours.
     * @param e
     *                the event.
     */
    public AutomatonReturnQueueSelfAndNeighbours(double selfTime, double nbrTime, UnitEvent e) {
        this(selfTime, nbrTime);
        event = e;
    }
}
