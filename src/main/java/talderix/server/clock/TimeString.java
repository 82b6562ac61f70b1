package talderix.server.clock;

/**
 * The time of a clock as text.
 */
public class TimeString
{
	private Clock clock;

	/** Creates the text of the given clock's time. */
	public TimeString(Clock clock)
	{
		this.clock = clock;
	}

	/** Returns the clock's time as hh:mm, the hours modulo 24. */
	public String toString()
	{
		long time = clock.getTime();
		return String.format("%02d:%02d", (time / 60) % 24, time % 60);
	}
}
