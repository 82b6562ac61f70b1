package talderix.server.core;

import talderix.server.automaton.AutomatonMap;
import talderix.server.unitmanager.UnitManager;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The server that the clients' requests call: it checks each action request and starts
 * the action, or answers that it failed.
 */
public class ServerImpl implements Server
{
	/** Returns the automaton map's initial RGB bytes. */
	public byte[] getMap()
	{
		return ReferenceHolder.getAutomatonMap().getInitialMap();
	}

	/** Returns the automaton map's width and height. */
	public Dimension getMapSize()
	{
		AutomatonMap map = ReferenceHolder.getAutomatonMap();
		return new Dimension(map.getWidth(), map.getHeight());
	}

	/** Returns each unit type's name to its icon bytes. */
	public Map getUnitTypeIcons()
	{
		HashMap icons = new HashMap();
		for(Iterator it = ReferenceHolder.getUnitManager().getUnitTypes().iterator(); it.hasNext();)
		{
			UnitType type = (UnitType) it.next();
			icons.put(type.getName(), type.getImageData());
		}
		return icons;
	}

	/** Starts an action without argument of unit id, or rejects the request. */
	public void actionOnVoid(String role, int id, int handle, String actionHandle)
	{
		Action action = createAction(role, id, handle, actionHandle);
		startAction(role, handle, "actionOnVoid(" + role + ", " + id + ", " + actionHandle + ")", action);
	}

	/** Starts an action of unit id on unit targetHandle, or rejects the request. */
	public void actionOnUnit(String role, int id, int handle, String actionHandle, int targetHandle)
	{
		Unit target = ReferenceHolder.getUnitManager().getUnit(targetHandle);
		Action action = target == null ? null : createAction(role, id, handle, actionHandle);
		if(action != null)
			action.setTarget(target);
		startAction(role, handle, "actionOnUnit(" + role + ", " + id + ", " + actionHandle + ", " + targetHandle + ")", action);
	}

	/** Starts an action of unit id on the position (x, y), or rejects the request. */
	public void actionOnPosition(String role, int id, int handle, String actionHandle, double x, double y)
	{
		Action action = createAction(role, id, handle, actionHandle);
		if(action != null)
			action.setTarget(x, y);
		startAction(role, handle, "actionOnPosition(" + role + ", " + id + ", " + actionHandle + ", " + x + ", " + y + ")", action);
	}

	/** Ends the running action of unit id as failed, when the role commands it. */
	public void abortAction(String role, int id)
	{
		Unit unit = ReferenceHolder.getUnitManager().getUnit(id);
		boolean commanded = unit != null && role.equals(unit.getCommander());
		if(commanded)
			ReferenceHolder.getActionProcessor().abortAction(unit);
		ReferenceHolder.log.println("abortAction(" + role + ", " + id + ") " + (commanded ? "done" : "ignored"));
	}

	/** Sends everything the role may see to its clients. */
	public void resendAllData(String role)
	{
		ReferenceHolder.getVisibilityFilter().resendAllData(role);
	}

	/**
	 * Makes the action of a request when the unit is on the map, not destroyed, commanded
	 * by the role, and its type defines the action and does not block it for the unit.
	 *
	 * @return the action, or null when the request is to be rejected
	 */
	private Action createAction(String role, int id, int handle, String actionHandle)
	{
		Unit unit = ReferenceHolder.getUnitManager().getUnit(id);
		if(unit == null || unit.isDestroyed() || !role.equals(unit.getCommander()))
			return null;
		ActionDefinition definition = unit.getUnitType().getActionDefinition(actionHandle);
		if(definition == null || unit.getBlockedActions().contains(actionHandle))
			return null;
		return definition.createAction(unit, handle);
	}

	/**
	 * Rejects a request without action, executes an instantaneous action at once and
	 * hands any other to the action processor.
	 */
	private void startAction(String role, int handle, String request, Action action)
	{
		if(action == null)
		{
			ReferenceHolder.log.println(request + " rejected");
			ReferenceHolder.getVisibilityFilter().actionRejected(role, handle);
		}
		else if(action.getDefinition().isInstantaneous())
		{
			boolean completed = action.execute() == Action.COMPLETED;
			ReferenceHolder.log.println(request + (completed ? " completed" : " failed"));
			ReferenceHolder.getVisibilityFilter().actionCompleted(action, completed);
		}
		else
		{
			ReferenceHolder.log.println(request + " started");
			ReferenceHolder.getActionProcessor().addAction(action);
		}
	}
}
