package talderix.server.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A kind of unit, as unittypes.conf defines it: its class, vision, icon, actions and
 * the starting properties of its units.
 */
public class UnitType
{
	private String name;

	private String unitClass;

	private int range;

	private int[] visionStart;

	private int[] visionStop;

	private String eventHandler;

	private byte[] imageData;

	private LinkedHashMap actions = new LinkedHashMap();

	private HashMap properties = new HashMap();

	/**
	 * Creates a unit type.
	 *
	 * @param name the name of the type
	 */
	public UnitType(String name)
	{
		this.name = name;
	}

	/** Returns the name of the type. */
	public String getName()
	{
		return name;
	}

	/** Sets the game class of the units of this type. */
	public void setUnitClass(String unitClass)
	{
		this.unitClass = unitClass;
	}

	/** Returns the game class of the units of this type. */
	public String getUnitClass()
	{
		return unitClass;
	}

	/**
	 * Sets the range of vision and works out the cells it covers: row i, for
	 * dy = i - range, holds the least and the greatest dx with dx*dx + dy*dy <= range*range.
	 */
	public void setRange(int range)
	{
		this.range = range;
		visionStart = new int[2 * range + 1];
		visionStop = new int[2 * range + 1];
		for(int i = 0; i <= 2 * range; i++)
		{
			int dy = i - range;
			int dx = 0;
			while((dx + 1) * (dx + 1) + dy * dy <= range * range)
			{
				dx++;
			}
			visionStart[i] = -dx;
			visionStop[i] = dx;
		}
	}

	/** Returns the range of vision. */
	public int getRange()
	{
		return range;
	}

	/** Returns the square of the range of vision. */
	public int getRangeSquare()
	{
		return range * range;
	}

	/** Returns, for each row of the vision, the least dx seen. */
	public int[] getVisionStart()
	{
		return visionStart;
	}

	/** Returns, for each row of the vision, the greatest dx seen. */
	public int[] getVisionStop()
	{
		return visionStop;
	}

	/** Sets the event id that the units of this type answer to. */
	public void setEventHandler(String eventHandler)
	{
		this.eventHandler = eventHandler;
	}

	/** Returns the event id that the units of this type answer to. */
	public String getEventHandler()
	{
		return eventHandler;
	}

	/** Sets the bytes of the type's icon. */
	public void setImageData(byte[] imageData)
	{
		this.imageData = imageData;
	}

	/** Returns the bytes of the type's icon. */
	public byte[] getImageData()
	{
		return imageData;
	}

	/** Adds an action that the units of this type can do. */
	public void addAction(String name, String description, String argument, String className)
	{
		actions.put(name, new ActionDefinition(name, description, argument, className));
	}

	/** Returns the definitions of the type's actions. */
	public Collection getActionDefinitions()
	{
		return actions.values();
	}

	/** Returns the definition of the named action, or null. */
	public ActionDefinition getActionDefinition(String name)
	{
		return (ActionDefinition) actions.get(name);
	}

	/** Returns "STRING", "INT" or "DOUBLE" for a starting property, or null. */
	public String getPropertyType(String name)
	{
		return typeOf(properties.get(name));
	}

	/** Sets a String starting property. */
	public void setProperty(String name, String value)
	{
		properties.put(name, value);
	}

	/** Sets an int starting property. */
	public void setProperty(String name, int value)
	{
		properties.put(name, Integer.valueOf(value));
	}

	/** Sets a double starting property. */
	public void setProperty(String name, double value)
	{
		properties.put(name, Double.valueOf(value));
	}

	/** Returns the starting properties, name to value. */
	public Map getProperties()
	{
		return properties;
	}

	/** The property type of a value: "STRING", "INT", "DOUBLE", or null for none. */
	static String typeOf(Object value)
	{
		if(value instanceof Integer)
			return "INT";
		if(value instanceof Double)
			return "DOUBLE";
		return value == null ? null : "STRING";
	}
}
