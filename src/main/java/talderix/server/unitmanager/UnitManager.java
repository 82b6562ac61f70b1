package talderix.server.unitmanager;

import talderix.server.core.ReferenceHolder;
import talderix.server.core.Unit;
import talderix.server.core.UnitType;
import talderix.server.startup.ParseErrorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Holds the roles, the unit types and the units on the map, and which alien units each
 * role is shown. Its methods are synchronized and the collections it returns are copies.
 */
public class UnitManager
{
	private Set roles;

	private Set godseyeRoles;

	private HashMap unitTypes = new HashMap();

	private LinkedHashMap units = new LinkedHashMap();

	private HashMap shownUnits = new HashMap();

	private int nextHandle = 1;

	/**
	 * Creates the unit manager of the game's roles.
	 *
	 * @param roles        all roles
	 * @param godseyeRoles the roles that see everything
	 */
	public UnitManager(Set roles, Set godseyeRoles)
	{
		this.roles = roles;
		this.godseyeRoles = godseyeRoles;
		for(Iterator it = roles.iterator(); it.hasNext();)
		{
			shownUnits.put(it.next(), new HashSet());
		}
	}

	/** Adds a unit type. */
	public synchronized void addUnitType(UnitType type)
	{
		unitTypes.put(type.getName(), type);
	}

	/** Returns the named unit type, or null. */
	public synchronized UnitType getUnitType(String name)
	{
		return (UnitType) unitTypes.get(name);
	}

	/** Returns all unit types. */
	public synchronized Collection getUnitTypes()
	{
		return new ArrayList(unitTypes.values());
	}

	/**
	 * Makes a unit of the type's unit class, through the game class loader, with the next
	 * free handle.
	 *
	 * @param type the name of the unit type
	 * @return the new unit, not yet on the map
	 * @throws ParseErrorException if the type is unknown or its class cannot be made
	 */
	public synchronized Unit createUnit(String type) throws ParseErrorException
	{
		UnitType unitType = getUnitType(type);
		if(unitType == null)
			throw new ParseErrorException("Unknown unit type " + type + "!");
		try
		{
			Unit unit = (Unit) ReferenceHolder.getGameClassLoader()
				.loadClass(unitType.getUnitClass()).getDeclaredConstructor().newInstance();
			unit.setHandle(nextHandle++);
			return unit;
		}
		catch(ReflectiveOperationException | ClassCastException e)
		{
			throw new ParseErrorException("Cannot create a unit of class "
				+ unitType.getUnitClass() + ": " + e);
		}
	}

	/** Puts the unit on the map. */
	public synchronized void initializeUnitPosition(Unit unit)
	{
		units.put(Integer.valueOf(unit.getHandle()), unit);
	}

	/** Takes the unit off the map. */
	public synchronized void removeUnit(Unit unit)
	{
		units.remove(Integer.valueOf(unit.getHandle()));
	}

	/** Returns the unit on the map with the given handle, or null. */
	public synchronized Unit getUnit(int handle)
	{
		return (Unit) units.get(Integer.valueOf(handle));
	}

	/** Returns the units on the map. */
	public synchronized Collection getAllUnits()
	{
		return new ArrayList(units.values());
	}

	/** Returns all roles. */
	public synchronized String[] getRoles()
	{
		return (String[]) roles.toArray(new String[0]);
	}

	/** Returns the roles that see everything. */
	public synchronized Set getGodsEyeRoles()
	{
		return new HashSet(godseyeRoles);
	}

	/** Whether the role sees everything. */
	public synchronized boolean isGodseye(String role)
	{
		return godseyeRoles.contains(role);
	}

	/** Whether some unit has the role as its commander. */
	public synchronized boolean isRoleCommander(String role)
	{
		for(Iterator it = units.values().iterator(); it.hasNext();)
		{
			if(role.equals(((Unit) it.next()).getCommander()))
				return true;
		}
		return false;
	}

	/** Returns the units on the map that the role observes. */
	public synchronized Set getObservingUnits(String role)
	{
		return selectUnits(role, true);
	}

	/** Returns the units on the map that the role does not observe. */
	public synchronized Set getAlienUnits(String role)
	{
		return selectUnits(role, false);
	}

	/** Returns the roles that observe the unit. */
	public synchronized String[] getRolesObservingUnit(Unit unit)
	{
		return (String[]) unit.getObservers().toArray(new String[0]);
	}

	/** Returns the roles that neither observe the unit nor see everything. */
	public synchronized String[] getRolesAlienToUnit(Unit unit)
	{
		Set alien = new HashSet(roles);
		alien.removeAll(unit.getObservers());
		alien.removeAll(godseyeRoles);
		return (String[]) alien.toArray(new String[0]);
	}

	/** Returns the range of vision of the unit's type. */
	public synchronized int getRange(Unit unit)
	{
		return unit.getUnitType().getRange();
	}

	/**
	 * Marks the unit as shown to the role.
	 *
	 * @return true when it was not shown before
	 */
	public synchronized boolean activateUnit(String role, Unit unit)
	{
		return ((Set) shownUnits.get(role)).add(unit);
	}

	/**
	 * Marks the unit as no longer shown to the role.
	 *
	 * @return true when it was shown before
	 */
	public synchronized boolean deactivateUnit(String role, Unit unit)
	{
		return ((Set) shownUnits.get(role)).remove(unit);
	}

	/** The units on the map that the role observes, or those it does not. */
	private Set selectUnits(String role, boolean observed)
	{
		Set result = new HashSet();
		for(Iterator it = units.values().iterator(); it.hasNext();)
		{
			Unit unit = (Unit) it.next();
			if(unit.getObservers().contains(role) == observed)
				result.add(unit);
		}
		return result;
	}
}
