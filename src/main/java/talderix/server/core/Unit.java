package talderix.server.core;

import talderix.server.visibility.VisibilityFilter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A unit on the map; the game's unit classes extend it. Once the visibility filter is
 * set, its changes are reported to the clients that may see them.
 */
public class Unit
{
	private int handle;

	private UnitType unitType;

	private String name;

	private String commander;

	private HashSet observers = new HashSet();

	private HashMap properties = new HashMap();

	private double x;

	private double y;

	private HashSet blockedActions = new HashSet();

	private boolean destroyed;

	/** Sets the handle by which clients know the unit. */
	public void setHandle(int handle)
	{
		this.handle = handle;
	}

	/** Returns the handle by which clients know the unit. */
	public int getHandle()
	{
		return handle;
	}

	/** Takes the named unit type from the unit manager, and its starting properties. */
	public void setUnitType(String type)
	{
		unitType = ReferenceHolder.getUnitManager().getUnitType(type);
		properties.putAll(unitType.getProperties());
	}

	/** Returns the type of the unit. */
	public UnitType getUnitType()
	{
		return unitType;
	}

	/** Sets the name of the unit. */
	public void setName(String name)
	{
		this.name = name;
	}

	/** Returns the name of the unit. */
	public String getName()
	{
		return name;
	}

	/** Sets the role that commands the unit; that role also observes it. */
	public void setCommander(String role)
	{
		commander = role;
		observers.add(role);
	}

	/** Returns the role that commands the unit, or null. */
	public String getCommander()
	{
		return commander;
	}

	/** Lets the role observe the unit and see what it sees. */
	public void addObserver(String role)
	{
		observers.add(role);
	}

	/** Returns the roles that observe the unit. */
	public Set getObservers()
	{
		return observers;
	}

	/** Returns "STRING", "INT" or "DOUBLE" for a property, or null. */
	public String getPropertyType(String name)
	{
		return UnitType.typeOf(properties.get(name));
	}

	/** Returns the value of a property: a String, an Integer or a Double, or null. */
	public Object getProperty(String name)
	{
		return properties.get(name);
	}

	/** Sets a String property. */
	public void setProperty(String name, String value)
	{
		changeProperty(name, value);
	}

	/** Sets an int property. */
	public void setProperty(String name, int value)
	{
		changeProperty(name, Integer.valueOf(value));
	}

	/** Sets a double property. */
	public void setProperty(String name, double value)
	{
		changeProperty(name, Double.valueOf(value));
	}

	/** Returns a copy of the properties, name to value. */
	public Map getProperties()
	{
		return new HashMap(properties);
	}

	/** Moves the unit to (x, y). */
	public void setPosition(double x, double y)
	{
		double oldX = this.x;
		double oldY = this.y;
		this.x = x;
		this.y = y;
		VisibilityFilter filter = ReferenceHolder.getVisibilityFilter();
		if(filter != null)
			filter.updateUnitPosition(this, oldX, oldY, x, y);
	}

	/** Returns the column the unit stands at. */
	public double getX()
	{
		return x;
	}

	/** Returns the row the unit stands at. */
	public double getY()
	{
		return y;
	}

	/** Returns the column of the cell the unit stands on. */
	public int getIntX()
	{
		return (int) x;
	}

	/** Returns the row of the cell the unit stands on. */
	public int getIntY()
	{
		return (int) y;
	}

	/** Whether the cell (x, y) lies in the vision of the unit. */
	public boolean canSeeAutomatonAtPosition(int x, int y)
	{
		int row = y - getIntY() + unitType.getRange();
		if(row < 0 || row > 2 * unitType.getRange())
			return false;
		int dx = x - getIntX();
		return unitType.getVisionStart()[row] <= dx && dx <= unitType.getVisionStop()[row];
	}

	/** Returns the names of the actions blocked for the unit. */
	public Set getBlockedActions()
	{
		return new HashSet(blockedActions);
	}

	/** Blocks or unblocks the named action for the unit and tells its commander. */
	public void setActionBlocked(String name, boolean blocked)
	{
		if(blocked)
			blockedActions.add(name);
		else
			blockedActions.remove(name);
		ReferenceHolder.getVisibilityFilter().actionBlocked(this, unitType.getActionDefinition(name), blocked);
	}

	/** Whether the unit has been destroyed. */
	public boolean isDestroyed()
	{
		return destroyed;
	}

	/** Destroys the unit, tells the clients and takes it off the map. */
	public void destroy()
	{
		destroyed = true;
		ReferenceHolder.getVisibilityFilter().deleteUnit(this, x, y);
		ReferenceHolder.getUnitManager().removeUnit(this);
	}

	/** Sends a message of the unit to all roles that observe it. */
	public void sendMessage(String text)
	{
		ReferenceHolder.getVisibilityFilter().unitMessage(this, text);
	}

	/** Sends a message of the unit to its commander. */
	public void sendCommanderMessage(String text)
	{
		ReferenceHolder.getVisibilityFilter().roleMessage(getCommander(), this, text);
	}

	/** What the unit does with a unit event; nothing here, the game's unit class overrides it. */
	public void handleEvent(UnitEvent event)
	{
	}

	/** Stores a property value and reports it. */
	private void changeProperty(String name, Object value)
	{
		properties.put(name, value);
		VisibilityFilter filter = ReferenceHolder.getVisibilityFilter();
		if(filter != null)
			filter.unitPropertyChanged(this, name, value.toString());
	}
}
