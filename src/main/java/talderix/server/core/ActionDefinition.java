package talderix.server.core;

/**
 * An action that the units of a type can do, as unittypes.conf defines it.
 */
public class ActionDefinition
{
	private String name;

	private String description;

	private String argumentType;

	private String className;

	/**
	 * Creates an action definition.
	 *
	 * @param name         the name of the action
	 * @param description  the text the players see
	 * @param argumentType VOID, POINT or UNIT, or one of them after INSTANT_
	 * @param className    the game class that does the action
	 */
	public ActionDefinition(String name, String description, String argumentType, String className)
	{
		this.name = name;
		this.description = description;
		this.argumentType = argumentType;
		this.className = className;
	}

	/** Returns the name of the action. */
	public String getName()
	{
		return name;
	}

	/** Returns the text the players see. */
	public String getDescription()
	{
		return description;
	}

	/** Returns the argument type: VOID, POINT or UNIT, or one of them after INSTANT_. */
	public String getArgumentType()
	{
		return argumentType;
	}

	/** Whether the action is done at once instead of a tick at a time. */
	public boolean isInstantaneous()
	{
		return argumentType.startsWith("INSTANT_");
	}

	/**
	 * Makes an instance of the action's class through the game class loader.
	 *
	 * @param unit   the unit that does the action
	 * @param handle the client's number for the request
	 * @return the action, or null when its class cannot be made
	 */
	public Action createAction(Unit unit, int handle)
	{
		try
		{
			Action action = (Action) ReferenceHolder.getGameClassLoader()
				.loadClass(className).getDeclaredConstructor().newInstance();
			action.unit = unit;
			action.actionHandle = handle;
			action.definition = this;
			return action;
		}
		catch(ReflectiveOperationException | ClassCastException e)
		{
			ReferenceHolder.err.println("Cannot create action " + className + ": " + e);
			return null;
		}
	}
}
