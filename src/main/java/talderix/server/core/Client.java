package talderix.server.core;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's callbacks to the clients of a role.
 */
public interface Client
{
	/** A unit has come into sight, with its free and blocked actions and its properties. */
	public void unitVisible(String role, int handle, String name, String type,
			double x, double y, Set unblockedActions, Set blockedActions, Map properties);

	/** A unit has gone out of sight. */
	public void unitInvisible(String role, int unit_id);

	/** A unit has been destroyed. */
	public void unitDeleted(String role, int unit_id);

	/** A unit has moved. */
	public void unitMoved(String role, int unit_id, double toX, double toY);

	/** A property of a unit has changed. */
	public void unitPropertyChanged(String role, int unit_id, String prop, String value);

	/** An action of a unit has been blocked or unblocked. */
	public void unitActionBlocked(String role, int unit_id, ActionDefinition ad, boolean blocked);

	/** A cell of the map has a new colour. */
	public void automatonHasState(String role, int x, int y, int automatonColor);

	/** A cell of the map has gone out of sight. */
	public void automatonInvisible(String role, int x, int y);

	/** The request with the given handle has completed. */
	public void actionCompleted(String role, int action_handle);

	/** The request with the given handle has failed. */
	public void actionFailed(String role, int action_handle);

	/** The cells (Points) have the colours (Colors) of the second list. */
	public void automatonsHaveState(String role, List locations, List colors);

	/** The cells (Points) have gone out of sight. */
	public void automatonsInvisible(String role, List invisible);

	/** A unit sends a message. */
	public void unitMessage(String role, int unitId, String message);

	/** The game time, as hh:mm, for every role. */
	public void timeUpdate(String hhmm);
}
