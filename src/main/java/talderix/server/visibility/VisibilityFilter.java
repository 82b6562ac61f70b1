package talderix.server.visibility;

import talderix.server.core.Action;
import talderix.server.core.ActionDefinition;
import talderix.server.core.Unit;

/**
 * What the engine tells the clients; the filter passes each change on to the roles
 * that may see it.
 */
public interface VisibilityFilter
{
	/** The automaton at (x, y) has taken the given colour (RGB). */
	public void updateAutomatonState(int x, int y, int newColor);

	/** The unit has moved from (oldX, oldY) to (newX, newY). */
	public void updateUnitPosition(Unit u, double oldX, double oldY, double newX, double newY);

	/** The unit, last standing at (oldX, oldY), has been destroyed. */
	public void deleteUnit(Unit u, double oldX, double oldY);

	/** Sends everything the role may see to its clients. */
	public void resendAllData(String role);

	/** The action has been blocked or unblocked for the unit. */
	public void actionBlocked(Unit u, ActionDefinition aD, boolean isBlocked);

	/** The action has ended, successfully or not. */
	public void actionCompleted(Action a, boolean successful);

	/** A property of the unit has taken a new value. */
	public void unitPropertyChanged(Unit unit, String property, String value);

	/** The request of the role with the given handle was rejected. */
	public void actionRejected(String role, int actionHandle);

	/** A message of the unit to its commander. */
	public void roleMessage(String commander, Unit u, String msg);

	/** A message of the unit to all that observe it. */
	public void unitMessage(Unit u, String msg);

	/** The game time has changed to the given text. */
	public void timeUpdate(String hhmm);
}
