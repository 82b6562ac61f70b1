package talderix.server.core;

/**
 * An event that the map gives to the units standing on a cell.
 */
public class UnitEvent
{
	private String eventName;

	private int factor;

	/**
	 * Creates a unit event.
	 *
	 * @param name the name the units know the event by
	 * @param factor an arbitrary strength of the event
	 */
	public UnitEvent(String name, int factor)
	{
		eventName = name;
		this.factor = factor;
	}

	/** Returns the name of the event. */
	public String getEventName()
	{
		return eventName;
	}

	/** Returns the strength of the event. */
	public int getFactor()
	{
		return factor;
	}
}
