package talderix.server.visibility;

import talderix.server.core.Unit;

import java.util.Set;

/**
 * The questions about what a role can see.
 */
public interface VisibilityInfo
{
	/** Whether a unit of the role sees the position (x, y). */
	public boolean canSeePosition(String role, double x, double y);

	/** Whether a unit of the role other than excludedUnit sees the automaton at (x, y). */
	public boolean canSeeAutomaton(String role, int x, int y, Unit excludedUnit);

	/** The automatons the role sees, indexed [x][y]. */
	public boolean[][] visibleAutomatons(String role);

	/** Whether a unit of the role other than excludedUnit sees the unit u. */
	public boolean canSeeUnit(String role, Unit u, Unit excludedUnit);

	/** The units the role sees. */
	public Set visibleUnits(String role);
}
