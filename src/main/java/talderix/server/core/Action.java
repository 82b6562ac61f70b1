package talderix.server.core;

/**
 * An action that a unit is doing; the game's action classes extend it.
 */
public abstract class Action
{
	/** The action goes on. */
	public static final int RUNNING = 0;

	/** The action has ended successfully. */
	public static final int COMPLETED = 1;

	/** The action has ended without success. */
	public static final int FAILED = 2;

	Unit unit;

	int actionHandle;

	ActionDefinition definition;

	private Unit targetUnit;

	private double targetX;

	private double targetY;

	/** Returns the unit that does the action. */
	public Unit getUnit()
	{
		return unit;
	}

	/** Returns the client's number for the request. */
	public int getActionHandle()
	{
		return actionHandle;
	}

	/** Returns the definition the action was made by. */
	public ActionDefinition getDefinition()
	{
		return definition;
	}

	/** Sets the unit the action is done on. */
	public void setTarget(Unit target)
	{
		targetUnit = target;
	}

	/** Returns the unit the action is done on. */
	public Unit getTargetUnit()
	{
		return targetUnit;
	}

	/** Sets the position the action is done on. */
	public void setTarget(double x, double y)
	{
		targetX = x;
		targetY = y;
	}

	/** Returns the column of the target position. */
	public double getTargetX()
	{
		return targetX;
	}

	/** Returns the row of the target position. */
	public double getTargetY()
	{
		return targetY;
	}

	/**
	 * Does one clock tick of the action.
	 *
	 * @return RUNNING, COMPLETED or FAILED
	 */
	public abstract int execute();
}
