package example;

import talderix.server.core.Action;
import talderix.server.core.Unit;

/**
 * Attacks a unit in range, 10 health a tick, until it is destroyed.
 */
public class Attack extends Action {

    /**
     * Hits the target once, and destroys it when no health is left.
     *
     * @return RUNNING while the target lives, COMPLETED when it is
     *         destroyed, FAILED when it is out of range or already gone
     */
    public int execute() {
        Unit unit = getUnit();
        Unit target = getTargetUnit();
        int range = unit.getUnitType().getRange();
        int dx = target.getIntX() - unit.getIntX();
        int dy = target.getIntY() - unit.getIntY();
        if (target.isDestroyed() || dx * dx + dy * dy > range * range) {
            return FAILED;
        }
        int health = Math.max(0, (Integer) target.getProperty("health") - 10);
        target.setProperty("health", health);
        if (health > 0) {
            return RUNNING;
        }
        target.destroy();
        unit.sendCommanderMessage(unit.getName() + " destroyed " + target.getName());
        return COMPLETED;
    }
}
