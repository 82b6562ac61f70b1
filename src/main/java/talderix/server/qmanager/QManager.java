package talderix.server.qmanager;

import talderix.server.automaton.Automaton;
import talderix.server.automaton.AutomatonEvent;
import talderix.server.automaton.AutomatonMap;
import talderix.server.automaton.AutomatonReturn;
import talderix.server.automaton.AutomatonReturnQueueSelective;
import talderix.server.core.ReferenceHolder;
import talderix.server.core.Unit;
import talderix.server.core.UnitEvent;
import talderix.server.unitmanager.UnitManager;
import talderix.util.SignalThread;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The automaton scheduler: at each tick it hands the waiting events to their cells,
 * updates the cells that are due, schedules what their returns ask for, and gives the
 * units the events of the cells they stand on.
 */
public class QManager implements Runnable
{
	/** The updates waiting: time to the set of cells, each y * width + x. */
	private TreeMap automatonQueue = new TreeMap();

	/** The events waiting for the next tick. */
	private ConcurrentLinkedQueue automatonEventQueue = new ConcurrentLinkedQueue();

	/** Returns the updates waiting, by time then cell; also the first lock of a tick. */
	public TreeMap getAutomatonQueue()
	{
		return automatonQueue;
	}

	/** Returns the events waiting; also the second lock of a tick. */
	public ConcurrentLinkedQueue getAutomatonEventQueue()
	{
		return automatonEventQueue;
	}

	/** Queues an event for the cell (x, y) at the next tick, at any time from any thread. */
	public void addAutomatonEvent(int x, int y, AutomatonEvent event)
	{
		automatonEventQueue.add(new Object[] {Integer.valueOf(x), Integer.valueOf(y), event});
	}

	/** Queues every cell for an update now, then works through each tick until asked to stop. */
	public void run()
	{
		AutomatonMap map = ReferenceHolder.getAutomatonMap();
		long now = ReferenceHolder.getClock().getTime();
		synchronized(automatonQueue)
		{
			for(int y = 0; y < map.getHeight(); y++)
				for(int x = 0; x < map.getWidth(); x++)
					schedule(x, y, now);
		}
		while(!SignalThread.stopRequested())
		{
			now = ReferenceHolder.getClock().waitForTick(now);
			if(!SignalThread.stopRequested())
				tick(now);
		}
	}

	/** Works through the tick at the given time, holding both queues. */
	void tick(long now)
	{
		AutomatonMap map = ReferenceHolder.getAutomatonMap();
		synchronized(automatonQueue)
		{
			synchronized(automatonEventQueue)
			{
				Object[] event;
				while((event = (Object[]) automatonEventQueue.poll()) != null)
				{
					int x = ((Integer) event[0]).intValue();
					int y = ((Integer) event[1]).intValue();
					Automaton automaton = map.getAutomaton(x, y);
					handleReturn(x, y, automaton, automaton.handleEvent((AutomatonEvent) event[2]), now);
				}
				while(!automatonQueue.isEmpty() && ((Double) automatonQueue.firstKey()).doubleValue() <= now)
				{
					TreeSet cells = (TreeSet) automatonQueue.remove(automatonQueue.firstKey());
					for(Iterator it = cells.iterator(); it.hasNext();)
					{
						int cell = ((Integer) it.next()).intValue();
						int x = cell % map.getWidth();
						int y = cell / map.getWidth();
						Automaton automaton = map.getAutomaton(x, y);
						handleReturn(x, y, automaton, automaton.update(map.getNeighbourStates(x, y)), now);
					}
				}
				for(Iterator it = ReferenceHolder.getUnitManager().getAllUnits().iterator(); it.hasNext();)
				{
					Unit unit = (Unit) it.next();
					UnitEvent unitEvent = map.getAutomaton(unit.getIntX(), unit.getIntY())
						.getUnitEventForCurrentState(unit.getUnitType().getEventHandler());
					if(unitEvent != null)
						unit.handleEvent(unitEvent);
				}
			}
		}
	}

	/**
	 * Reports a changed cell and schedules what its return asks for: itself, its
	 * neighbours, or each cell of its 3x3, each only where the time is above 0; and hands
	 * the return's unit event to the units on the cell.
	 */
	private void handleReturn(int x, int y, Automaton automaton, AutomatonReturn ret, long now)
	{
		AutomatonMap map = ReferenceHolder.getAutomatonMap();
		if(automaton.hasChanged())
			ReferenceHolder.getVisibilityFilter().updateAutomatonState(x, y, automaton.getCurrentColor().getRGB());
		if(ret == null)
			return;
		double[][] times = ret instanceof AutomatonReturnQueueSelective
			? ((AutomatonReturnQueueSelective) ret).getTimeToExecutions() : new double[3][3];
		for(int i = 0; i < 3; i++)
		{
			for(int j = 0; j < 3; j++)
			{
				double time = i == 1 && j == 1
					? ret.getSelfTimeToExecution() : ret.getNeighboursTimeToExecution();
				if(time <= 0)
					time = times[i][j];
				if(time > 0 && map.areValidCoordinates(x + i - 1, y + j - 1))
					schedule(x + i - 1, y + j - 1, now + time);
			}
		}
		if(ret.getUnitEvent() != null)
		{
			UnitManager unitManager = ReferenceHolder.getUnitManager();
			for(Iterator it = unitManager.getAllUnits().iterator(); it.hasNext();)
			{
				Unit unit = (Unit) it.next();
				if(unit.getIntX() == x && unit.getIntY() == y)
					unit.handleEvent(ret.getUnitEvent());
			}
		}
	}

	/** Queues the cell (x, y) for an update at the given time. */
	private void schedule(int x, int y, double time)
	{
		Double key = Double.valueOf(time);
		TreeSet cells = (TreeSet) automatonQueue.get(key);
		if(cells == null)
		{
			cells = new TreeSet();
			automatonQueue.put(key, cells);
		}
		cells.add(Integer.valueOf(y * ReferenceHolder.getAutomatonMap().getWidth() + x));
	}
}
