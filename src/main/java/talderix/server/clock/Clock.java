package talderix.server.clock;

import talderix.util.SignalThread;

/**
 * The game clock: one tick is one game minute.
 */
public class Clock extends SignalThread
{
	private long time;

	private double speed;

	private boolean running;

	/**
	 * Creates the clock.
	 *
	 * @param startTime   the time to start at, in game minutes after midnight
	 * @param speed       the ticks a real second
	 * @param normalSpeed the ticks a real second at the game's normal speed
	 * @param running     whether the time goes on
	 */
	public Clock(long startTime, double speed, double normalSpeed, boolean running)
	{
		super("Clock");
		this.time = startTime;
		this.speed = speed;
		this.running = running;
	}

	/** Advances the time by a tick every 1000/speed ms while running, until asked to stop. */
	public void run()
	{
		while(!stopRequested())
		{
			try
			{
				Thread.sleep((long) (1000 / speed));
			}
			catch(InterruptedException e)
			{
				continue;
			}
			if(running)
			{
				synchronized(this)
				{
					time++;
					notifyAll();
				}
			}
		}
	}

	/** Returns the time in game minutes. */
	public synchronized long getTime()
	{
		return time;
	}

	/**
	 * Waits until the time is past the given one; an interrupt returns at once.
	 *
	 * @param last the time last seen
	 * @return the time now
	 */
	public synchronized long waitForTick(long last)
	{
		try
		{
			while(time <= last)
				wait();
		}
		catch(InterruptedException e)
		{
			// a signal: the caller asks whether to stop
		}
		return time;
	}
}
