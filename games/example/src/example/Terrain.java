package example;

import talderix.server.automaton.Automaton;
import talderix.server.automaton.AutomatonEvent;
import talderix.server.automaton.AutomatonReturn;
import talderix.server.automaton.AutomatonReturnNoAction;
import talderix.server.automaton.AutomatonReturnQueueSelfAndNeighbours;
import talderix.server.core.UnitEvent;

/**
 * A map cell of the example game: water, grass, fire or ash; fire spreads
 * over grass, burns the units in it and leaves ash.
 */
public class Terrain extends Automaton {

    /** Water, which never burns. */
    public static final int WATER = 0;

    /** Grass, which catches fire. */
    public static final int GRASS = 1;

    /** Fire, which burns units and spreads to neighbouring grass. */
    public static final int FIRE = 2;

    /** Ash, what fire leaves. */
    public static final int ASH = 3;

    /** The colour of each state, as red, green and blue. */
    private static final int[][] COLORS = {
        {0, 0, 255}, {0, 160, 0}, {255, 96, 0}, {96, 96, 96}
    };

    /**
     * Sets the state and the colour that shows it.
     *
     * @param state the new state
     */
    protected void setState(int state) {
        super.setState(state);
        setCurrentColor(COLORS[state][0], COLORS[state][1], COLORS[state][2]);
    }

    /**
     * Sets grass on fire on an "ignite" event, and queues the cell to burn
     * out in two ticks and its neighbours to catch fire at the next tick.
     *
     * @param event the event
     * @return the cells to update, or null
     */
    public AutomatonReturn handleEvent(AutomatonEvent event) {
        if (event.getEventName().equals("ignite") && getState() == GRASS) {
            setState(FIRE);
            return new AutomatonReturnQueueSelfAndNeighbours(2, 1);
        }
        return null;
    }

    /**
     * Burns fire down to ash, and sets grass next to fire on fire, queued as
     * in handleEvent.
     *
     * @param nbrStates the states of the 3x3 neighbourhood
     * @return the cells to update, or null
     */
    public AutomatonReturn update(int[][] nbrStates) {
        if (getState() == FIRE) {
            setState(ASH);
            return new AutomatonReturnNoAction();
        }
        if (getState() == GRASS && hasFireNeighbour(nbrStates)) {
            setState(FIRE);
            return new AutomatonReturnQueueSelfAndNeighbours(2, 1);
        }
        return null;
    }

    /**
     * Burns the units of the "burnable" event handler that stand in fire.
     *
     * @param eventId the event handler of the unit's type
     * @return a "burn" event in fire, else null
     */
    public UnitEvent getUnitEventForCurrentState(String eventId) {
        if (eventId.equals("burnable") && getState() == FIRE) {
            return new UnitEvent("burn", 1);
        }
        return null;
    }

    private boolean hasFireNeighbour(int[][] nbrStates) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (nbrStates[i][j] == FIRE) {
                    return true;
                }
            }
        }
        return false;
    }
}
