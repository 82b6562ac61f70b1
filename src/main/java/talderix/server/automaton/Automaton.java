package talderix.server.automaton;

import talderix.server.core.UnitEvent;

import java.awt.Color;

/**
 * This abstract class defines the Automaton part of an unit. It has to be
 * subclassed to be used by the framework; you cans still add gui code etc. via
 * implementing it in the unit class.
 */

public abstract class Automaton {

    /**
     * The currently set Colour. By default, this will represent the state
     * graphically coded as Colour.
     */
    protected Color currentColor;

    /**
     * Just a flag to keep track whether Automaton has changed. This variable
     * will be cleared by using <code>hasChanged</code>
     */
    private boolean changed = false;

    /**
     * A variable to keep track of my state.
     */
    private int currentState;

    public Automaton() {
    }

    /**
     * A method to change your currentColor for graphical map display.
     *
     * @param r
     * @param g
     * @param b
     */

    public void setCurrentColor(int r, int g, int b) {
        currentColor = new Color(r, g, b);
    }

    /**
     * This abstract method gets called when an UnitEvent gets delivered to this
     * automaton.
     *
     * @param eventId
     *                The event id of the event delivered
     * @return You can optionally return a UnitEvent of evetTypeID or null, if
     *         no action shall be taken at this point.
     */
    public abstract UnitEvent getUnitEventForCurrentState(String eventId);

    /**
     * @return Returns the current Colour.
     */
    public Color getCurrentColor() {
        return currentColor;
    }

    /**
     * @return the currently set state.
     */
    public int getState() {
        return currentState;
    }

    /**
     * A method to initialize your Automaton to a certain state.
     *
     * @param i
     *                the state of type int
     */

    public void initialize(int i) {
        setState(i);
    }

    /**
     * This abstrcat method will get called whenever a scheduled call to
     * setState is performed.
     *
     * @param nbrStates
     *                A 3x3 state matrix of your neighbours. Note that this
     *                matrix will contain -1 for off-map positions!
     *                <ul>
     *                <li><code> [0][0] [0][1] [0][2] </code></li>
     *                <li><code> [1][0] [1][1] [1][2] </code></li>
     *                <li><code> [2][0] [2][1] [2][2] </code></li>
     *                </ul>
     *                Note that [1][1] represents yourself.
     * @return an <code>AutomatonReturn</code> object that tells how how many
     *         time units to the next call of this method to setState()
     *         performed on you, or to your neighbours.
     */

    public abstract AutomatonReturn update(int[][] nbrStates);

    /**
     * This abstract method gets called when an UnitEvent gets delivered to this
     * automaton.
     *
     * @param event
     *                A AutomatonEvent in which it shall be stored.
     * @return You can optionally return a AutomatonReturn to change the timing
     *         of your next call to setState()
     */

    public abstract AutomatonReturn handleEvent(AutomatonEvent event);

    /**
     * Simple Consistency check on variable <code>changed</code>.
     *
     * @return a <code>boolean</code> value
     */
    public boolean hasChanged() {
        boolean temp = changed;
        changed = false;
        return temp;
    }

    /**
     * A setter for the <i>currently set </i> state. Will set the
     * <code>changed</code> flag.
     */

    protected void setState(int state) {
        if (state != currentState) {
            changed = true;
            currentState = state;
        }
    }
}
