package example;

import talderix.server.core.Action;
import talderix.server.core.ReferenceHolder;
import talderix.server.core.Unit;

/**
 * Moves a unit to a position, a step a tick of at most its "speed" property.
 */
public class Move extends Action {

    /**
     * Takes one step toward the target.
     *
     * @return COMPLETED on arrival, RUNNING on the way, FAILED for a target
     *         off the map
     */
    public int execute() {
        Unit unit = getUnit();
        double targetX = getTargetX();
        double targetY = getTargetY();
        if (!ReferenceHolder.getAutomatonMap().areValidCoordinates(
                (int) Math.floor(targetX), (int) Math.floor(targetY))) {
            return FAILED;
        }
        double dx = targetX - unit.getX();
        double dy = targetY - unit.getY();
        double distance = Math.hypot(dx, dy);
        double speed = (Double) unit.getProperty("speed");
        if (distance <= speed) {
            unit.setPosition(targetX, targetY);
            return COMPLETED;
        }
        unit.setPosition(unit.getX() + dx * speed / distance,
                unit.getY() + dy * speed / distance);
        return RUNNING;
    }
}
