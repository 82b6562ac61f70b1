package talderix.server.actionprocessor;

import talderix.server.core.Action;
import talderix.server.core.ReferenceHolder;
import talderix.server.core.Unit;
import talderix.util.SignalThread;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Runs the actions of the units, one tick of each at each clock tick; a unit runs one
 * action at a time.
 */
public class ActionProcessor implements Runnable
{
	private LinkedList actionQueue = new LinkedList();

	/** Returns the running actions; also the lock of a tick. */
	public LinkedList getActionQueue()
	{
		return actionQueue;
	}

	/** Starts the action; one its unit was running ends as failed. */
	public void addAction(Action action)
	{
		synchronized(actionQueue)
		{
			abortAction(action.getUnit());
			actionQueue.add(action);
		}
	}

	/** Ends the running action of the unit as failed. */
	public void abortAction(Unit unit)
	{
		synchronized(actionQueue)
		{
			for(Iterator it = actionQueue.iterator(); it.hasNext();)
			{
				Action action = (Action) it.next();
				if(action.getUnit() == unit)
				{
					it.remove();
					ReferenceHolder.getVisibilityFilter().actionCompleted(action, false);
				}
			}
		}
	}

	/** Executes the running actions at each tick until asked to stop. */
	public void run()
	{
		for(long now = ReferenceHolder.getClock().getTime(); !SignalThread.stopRequested();)
		{
			now = ReferenceHolder.getClock().waitForTick(now);
			if(!SignalThread.stopRequested())
				tick();
		}
	}

	/**
	 * Executes each running action once; one that completes or fails, or whose unit is
	 * destroyed, leaves the queue and is reported.
	 */
	void tick()
	{
		synchronized(actionQueue)
		{
			for(Iterator it = actionQueue.iterator(); it.hasNext();)
			{
				Action action = (Action) it.next();
				int result = action.getUnit().isDestroyed() ? Action.FAILED : action.execute();
				if(result != Action.RUNNING)
				{
					it.remove();
					ReferenceHolder.getVisibilityFilter().actionCompleted(action, result == Action.COMPLETED);
				}
			}
		}
	}
}
