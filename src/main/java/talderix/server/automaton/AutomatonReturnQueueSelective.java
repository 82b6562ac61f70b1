package talderix.server.automaton;

import talderix.server.core.UnitEvent;

public class AutomatonReturnQueueSelective extends AutomatonReturn {

    private double timeToExecutions[][];

    /**
     * A public constructor.
     * 
     * @param times
     *                relative times to your neighbour and yourself for
     *                invocation of update
     * <br>
     *                <br>
     *                <b> [0][0] [0][1] [0][2] </b>
     * <br>
     *                <b> [1][0] [1][1] [1][2] </b>
     * <br>
     *                <b> [2][0] [2][1] [2][2] </b>
     * @throws IllegalArgumentException
     *                 if array format is wrong
     */

    public AutomatonReturnQueueSelective(double[][] times) {
        if (times.length != 3) {
            throw new IllegalArgumentException(
                    "Array dimensions doesn't match, has to be 3x3!");
        } else if (times[0].length != 3) {
            throw new IllegalArgumentException(
                    "Array dimensions doesn't match, has to be 3x3!");
        } else {
            timeToExecutions = times;
        }
    }

    /**
     * Constructor which takes a UnitEvent to send if neighbours want to set
     * something.
     * 
     * @param times
     *                the times.
     * @param e
     *                the event.
     */
    public AutomatonReturnQueueSelective(double[][] times, UnitEvent e) {
        this(times);
        event = e;
    }

    /**
     * @return the relative times for the 3x3 neighbourhood.
     */

    public double[][] getTimeToExecutions() {
        return timeToExecutions;
    }
}
