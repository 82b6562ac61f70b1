package talderix.server.clock;

import talderix.server.core.ReferenceHolder;
import talderix.util.SignalThread;

/**
 * Sends the game time to every role at each tick.
 */
public class TimeUpdate implements Runnable
{
	/** Sends the time at each tick until asked to stop. */
	public void run()
	{
		for(long now = ReferenceHolder.getClock().getTime(); !SignalThread.stopRequested();)
		{
			now = ReferenceHolder.getClock().waitForTick(now);
			if(!SignalThread.stopRequested())
				ReferenceHolder.getVisibilityFilter().timeUpdate(ReferenceHolder.getTimeString().toString());
		}
	}
}
