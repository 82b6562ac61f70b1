package talderix.server.automaton;

import talderix.server.core.UnitEvent;

/**
 * This abstract class represents the return value my update() and handleEvent()
 * methods suggest to the calling AutomatonEngine.
 */
public abstract class AutomatonReturn {

    /**
     * A UnitEvent to be transfered.
     */
    protected UnitEvent event = null;

    /**
     * The relative time in time units my update() method shall
     * be called ahead of time step t_i with t_i = t_i-1 + x
     */
    protected double selfTimeToExecution;

    /**
     * The relative time in time units my update() method shall
     * be called on my neighbours Automatons ahead of time step t_i with t_i =
     * t_i-1 + x
     */
    protected double neighboursTimeToExecution;

    /**
     * Method to set a UnitEvent to be transfered.
     * 
     * @param e
     *                a UnitEvent to be transfered.
     */
    public void setUnitEvent(UnitEvent e) {
        event = e;
    }

    /**
     * @return Returns a double value for the relative time in time units my
     *         update() method shall be called ahead of time step t_i with t_i =
     *         t_i-1 + x
     */
    public double getSelfTimeToExecution() {
        return selfTimeToExecution;
    }

    /**
     * @return Returns a double value for the relative time in time units my
     *         update() method shall be called on my neighbours ahead of time
     *         step t_i with t_i = t_i-1 + x
     */
    public double getNeighboursTimeToExecution() {
        return neighboursTimeToExecution;
    }

    /**
     * Method to retrieve a UnitEvent for transfering.
     * 
     * @return Returns a UnitEvent to be transfered.
     */
    public UnitEvent getUnitEvent() {
        return event;
    }
}
