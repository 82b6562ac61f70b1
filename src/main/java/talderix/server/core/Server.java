package talderix.server.core;

import java.awt.Dimension;
import java.util.Map;

/**
 * What the requests of a client call on the server. In the action requests, id is the
 * unit's handle, handle the client's number for the request and actionHandle the name
 * of the action.
 */
public interface Server
{
	/** The initial map as RGB bytes, row by row. */
	public byte[] getMap();

	/** The width and height of the map in cells. */
	public Dimension getMapSize();

	/** Each unit type's name to the bytes of its icon. */
	public Map getUnitTypeIcons();

	/** The role asks unit id to do an action without argument. */
	public void actionOnVoid(String role, int id, int handle, String actionHandle);

	/** The role asks unit id to do an action on another unit. */
	public void actionOnUnit(String role, int id, int handle, String actionHandle, int targetHandle);

	/** The role asks unit id to do an action on a position. */
	public void actionOnPosition(String role, int id, int handle, String actionHandle, double x, double y);

	/** The role asks unit id to stop its running action. */
	public void abortAction(String role, int id);

	/** The role asks for everything it may see. */
	public void resendAllData(String role);
}
