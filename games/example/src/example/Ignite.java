package example;

import talderix.server.automaton.AutomatonEvent;
import talderix.server.core.Action;
import talderix.server.core.ReferenceHolder;
import talderix.server.core.Unit;

/**
 * Sets fire to the cell under the unit, once: the action then blocks itself.
 */
public class Ignite extends Action {

    /**
     * Sends an "ignite" event to the unit's cell and blocks this action for
     * the unit.
     *
     * @return COMPLETED
     */
    public int execute() {
        Unit unit = getUnit();
        ReferenceHolder.getQManager().addAutomatonEvent(unit.getIntX(), unit.getIntY(),
                new AutomatonEvent("ignite", 1));
        unit.setActionBlocked(getDefinition().getName(), true);
        return COMPLETED;
    }
}
