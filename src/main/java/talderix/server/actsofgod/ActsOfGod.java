package talderix.server.actsofgod;

import talderix.server.automaton.AutomatonEvent;
import talderix.server.core.ReferenceHolder;
import talderix.util.SignalThread;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Sends the acts of god of actsofgod.conf, each once at its time, to their cells.
 */
public class ActsOfGod extends SignalThread
{
	/** The acts not yet done: time, x, y and event each. */
	private LinkedList acts = new LinkedList();

	/** Creates the scheduler of the acts of god. */
	public ActsOfGod()
	{
		super("Acts of God");
	}

	/** Adds an act: at the given time the event goes to the cell (x, y). */
	public void addAct(long time, int x, int y, AutomatonEvent event)
	{
		acts.add(new Object[] {Long.valueOf(time), Integer.valueOf(x), Integer.valueOf(y), event});
	}

	/** Sends the acts whose time has come at each tick until asked to stop. */
	public void run()
	{
		for(long now = ReferenceHolder.getClock().getTime(); !stopRequested();)
		{
			now = ReferenceHolder.getClock().waitForTick(now);
			if(!stopRequested())
				tick(now);
		}
	}

	/** Sends, once, each act whose time has come. */
	void tick(long now)
	{
		for(Iterator it = acts.iterator(); it.hasNext();)
		{
			Object[] act = (Object[]) it.next();
			if(((Long) act[0]).longValue() <= now)
			{
				it.remove();
				int x = ((Integer) act[1]).intValue();
				int y = ((Integer) act[2]).intValue();
				AutomatonEvent event = (AutomatonEvent) act[3];
				ReferenceHolder.log.println("Act of god at " + now + ": " + event.getEventName()
					+ " at (" + x + ", " + y + ")");
				ReferenceHolder.getQManager().addAutomatonEvent(x, y, event);
			}
		}
	}
}
