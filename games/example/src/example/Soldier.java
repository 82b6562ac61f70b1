package example;

import talderix.server.core.Unit;
import talderix.server.core.UnitEvent;

/**
 * A soldier of the example game, hurt by fire.
 */
public class Soldier extends Unit {

    /**
     * Lowers the health by 10 times the factor of a "burn" event, tells its
     * observers, and destroys the soldier when no health is left.
     *
     * @param event the unit event
     */
    public void handleEvent(UnitEvent event) {
        if (!event.getEventName().equals("burn")) {
            return;
        }
        int health = Math.max(0, (Integer) getProperty("health") - 10 * event.getFactor());
        setProperty("health", health);
        sendMessage(getName() + " is burning, health " + health);
        if (health == 0) {
            destroy();
        }
    }
}
