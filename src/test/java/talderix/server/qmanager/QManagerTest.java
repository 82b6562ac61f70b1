/*
 * Tests the queue manager in two ways. The first loads the example game and follows a fire from
 * one ignite event over three ticks. It checks cell states, the health of the unit standing in the
 * fire, and which roles are told. The second uses a 4 by 3 map of stub cells whose handleEvent
 * returns a chosen AutomatonReturn. For each return type it checks which cells are queued and for
 * which tick, with cells numbered x + 4y.
 */
package talderix.server.qmanager;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.*;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;
import talderix.server.ExampleGame;
import talderix.server.automaton.*;
import talderix.server.core.*;
import talderix.server.unitmanager.UnitManager;

public class QManagerTest
{
	@Test
	void fireSpreadsAndBurnsTheUnitsInIt() throws Exception
	{
		ExampleGame game = new ExampleGame();
		QManager manager = ReferenceHolder.getQManager();
		AutomatonMap map = ReferenceHolder.getAutomatonMap();
		// The event is for cell (3, 4), where the Red Scout stands at 3.5, 4.5.
		manager.addAutomatonEvent(3, 4, new AutomatonEvent("ignite", 1));
		manager.tick(481);
		// -40960 is the colour of fire
		assertEquals(Set.of("red automatonHasState 3 4 -40960", "observer automatonHasState 3 4 -40960",
			"red unitPropertyChanged 1 health 90", "observer unitPropertyChanged 1 health 90",
			"red unitMessage 1 Red Scout is burning, health 90", "observer unitMessage 1 Red Scout is burning, health 90"), new HashSet<>(game.lines));
		// Cell (4, 4) is still in state 1 after this tick.
		assertEquals(1, map.getAutomaton(4, 4).getState());
		game.lines.clear();
		manager.tick(482);
		for(int x = 2; x < 5; x++)
			for(int y = 3; y < 6; y++)
				assertEquals(2, map.getAutomaton(x, y).getState());
		for(String role : List.of("red", "observer", "blue"))
			assertEquals(role.equals("blue") ? 0 : 8, game.lines.stream().filter(line -> line.startsWith(role + " automatonHasState")).count());
		manager.tick(483);
		assertEquals(3, map.getAutomaton(3, 4).getState());
		// The scout burns again at tick 483, from 90 to 80.
		assertEquals(80, ExampleGame.unit(1).getProperty("health"));
	}

	public static class Cell extends Automaton
	{
		/**
		 * Static, so the test sets it before each case, and every cell's handleEvent returns it.
		 */
		static AutomatonReturn next;
		/**
		 * Counts update calls so the test can see which cells the queue woke.
		 */
		int updates;

		public Cell()
		{
			setCurrentColor(0, 0, 0);
		}

		public UnitEvent getUnitEventForCurrentState(String eventId)
		{
			return null;
		}

		public AutomatonReturn update(int[][] states)
		{
			updates++;
			return null;
		}

		public AutomatonReturn handleEvent(AutomatonEvent event)
		{
			return next;
		}
	}

	@Test
	void eachReturnSchedulesItsCellsOnTheMap()
	{
		AutomatonMap map = new AutomatonMap(Cell.class, 4, 3, new StringReader(""));
		ReferenceHolder.setAutomatonMap(map);
		ReferenceHolder.setVisibilityFilter(null);
		UnitManager units = new UnitManager(Set.of(), Set.of());
		ReferenceHolder.setUnitManager(units);
		units.addUnitType(new UnitType("t"));
		List<Unit> hit = new ArrayList<>();
		for(int handle = 0; handle < 2; handle++)
		{
			Unit unit = new Unit()
			{
				public void handleEvent(UnitEvent event)
				{
					hit.add(this);
				}
			};
			unit.setHandle(handle);
			unit.setUnitType("t");
			// Handle 0 stands in cell (3, 2) and handle 1 in cell (2, 2).
			unit.setPosition(3.5 - handle, 2.5);
			units.initializeUnitPosition(unit);
		}
		QManager manager = null;
		// Each case gives a return value, the cell x and y, and the expected queue as tick → cell
		// numbers. QueueSelf(2) at (1, 1) puts cell 5 at 10 + 2 = 12. QueueNeighbours(1) at (0, 0)
		// puts its on-map neighbours 1, 4 and 5 at 11.
		Object[][] cases = {
			{null, 1, 1, Map.of()},
			{new AutomatonReturnNoAction(), 1, 1, Map.of()},
			{new AutomatonReturnQueueSelf(2), 1, 1, Map.of(12.0, Set.of(5))},
			{new AutomatonReturnQueueNeighbours(1), 0, 0, Map.of(11.0, Set.of(1, 4, 5))},
			{new AutomatonReturnQueueSelective(new double[][] {{1, 1, 0}, {0, 0, 2}, {0, -1, 3}}), 1, 0, Map.of(11.0, Set.of(0), 12.0, Set.of(5), 13.0, Set.of(6))},
			{new AutomatonReturnQueueSelfAndNeighbours(3, 1, new UnitEvent("e", 1)), 3, 2, Map.of(11.0, Set.of(6, 7, 10), 13.0, Set.of(11))}};
		for(Object[] c : cases)
		{
			// A new manager for each case makes each queue start empty; the last one is kept for
			// the ticks below.
			manager = new QManager();
			Cell.next = (AutomatonReturn) c[0];
			// QueueSelective's weights are read [dx+1][dy+1] from (1, 0). Weight 1 at dx -1 gives
			// cell 0 at 11, 2 at dy +1 gives cell 5 at 12, and 3 at (+1, +1) gives cell 6 at 13;
			// 0, -1 and off-map entries queue nothing. QueueSelfAndNeighbours(3, 1) at (3, 2) puts
			// itself, cell 11, at 13 and neighbours 6, 7 and 10 at 11.
			manager.addAutomatonEvent((int) c[1], (int) c[2], null);
			manager.tick(10);
			assertEquals(c[3], manager.getAutomatonQueue());
		}
		// Of the two units, only handle 0, standing in the event cell (3, 2), gets the unit event.
		assertEquals(List.of(units.getUnit(0)), hit);
		// Tick 11 updates cells 6, 7 and 10; nothing is due at 12, and cell 11 waits for 13.
		manager.tick(11);
		manager.tick(12);
		assertEquals(Map.of(13.0, Set.of(11)), manager.getAutomatonQueue());
		assertEquals(List.of(6, 7, 10), updated(map));
		manager.tick(13);
		assertEquals(List.of(6, 7, 10, 11), updated(map));
		// Since Cell.update returns null, updated cells queue nothing more, and the queue ends
		// empty.
		assertTrue(manager.getAutomatonQueue().isEmpty());
	}

	List<Integer> updated(AutomatonMap map)
	{
		// Lists the number, x + 4y, of each cell updated at least once.
		return IntStream.range(0, 12).filter(cell -> ((Cell) map.getAutomaton(cell % 4, cell / 4)).updates > 0).boxed().toList();
	}
}
