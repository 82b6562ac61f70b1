/*
 * Checks which roles are told about units and map cells when units of the example game move or are
 * destroyed. `ExampleGame` records each call sent to a role as a text line in `game.lines`. `step`
 * clears those lines, applies one change and compares what remains as a set, with lines mentioning
 * automatons dropped. The second test takes each move and works out the cells the moved unit newly
 * sees or stops seeing that none of the role's other observing units can see, then compares these
 * with the single reported line of each kind.
 */
package talderix.server.visibility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.*;
import org.junit.jupiter.api.Test;
import talderix.server.ExampleGame;
import talderix.server.core.*;

class VisibilityManagerTest
{
	ExampleGame game;

	void step(Runnable change, String... expected)
	{
		// Lines are cleared first so only those caused by `change` are compared; as a set, order
		// and duplicates do not matter.
		game.lines.clear();
		change.run();
		game.lines.removeIf(line -> line.contains("automaton"));
		assertEquals(Set.of(expected), new HashSet<>(game.lines));
	}

	@Test
	void unitsAreShownToTheRolesThatSeeThem() throws Exception
	{
		game = new ExampleGame();
		Unit blueGuard = ExampleGame.unit(3);
		// Moving blue guard 3 to (20.5, 11.5) puts it and red guard 2 in each other's sight, so
		// each role gets `unitVisible` for the other side's guard, while the observer gets only
		// the move.
		step(() -> blueGuard.setPosition(20.5, 11.5), "observer unitMoved 3 20.5 11.5", "blue unitMoved 3 20.5 11.5",
			"blue unitVisible 2 Red Guard soldier 18.5 10.5 null null null", "red unitVisible 3 Blue Guard soldier 20.5 11.5 null null null");
		step(() -> blueGuard.setPosition(20.5, 12.5), "observer unitMoved 3 20.5 12.5", "blue unitMoved 3 20.5 12.5", "red unitMoved 3 20.5 12.5");
		// At (23.5, 12.5) the two guards lose sight of each other, so both roles get
		// `unitInvisible`.
		step(() -> blueGuard.setPosition(23.5, 12.5), "observer unitMoved 3 23.5 12.5", "blue unitMoved 3 23.5 12.5", "blue unitInvisible 2", "red unitInvisible 3");
		step(() -> blueGuard.setPosition(20.5, 12.5), "observer unitMoved 3 20.5 12.5", "blue unitMoved 3 20.5 12.5",
			"blue unitVisible 2 Red Guard soldier 18.5 10.5 null null null", "red unitVisible 3 Blue Guard soldier 20.5 12.5 null null null");
		step(ExampleGame.unit(4)::destroy, "observer unitDeleted 4", "blue unitDeleted 4", "red unitDeleted 4");
		// Destroying the blue guard also makes red unit 2 invisible to blue.
		step(blueGuard::destroy, "observer unitDeleted 3", "blue unitDeleted 3", "blue unitInvisible 2", "red unitDeleted 3");
		step(ExampleGame.unit(1)::destroy, "observer unitDeleted 1", "red unitDeleted 1");
	}

	/**
	 * Scans a 32 by 24 grid and collects "x:y" for every cell that at least one of the units can
	 * see.
	 */
	Set<String> vision(Collection units)
	{
		Set<String> cells = new HashSet<>();
		for(Object unit : units)
			for(int y = 0; y < 24; y++)
				for(int x = 0; x < 32; x++)
					if(((Unit) unit).canSeeAutomatonAtPosition(x, y))
						cells.add(x + ":" + y);
		return cells;
	}

	@Test
	void aMoveReportsTheCellsThatCameIntoAndOutOfSight() throws Exception
	{
		game = new ExampleGame();
		// Units 2 and 3 are placed next to the path of unit 4 before the moves begin.
		ExampleGame.unit(2).setPosition(25.5, 17.5);
		ExampleGame.unit(3).setPosition(27.5, 17.5);
		// unit, x, y: past the other role's unit one cell at a time, then over the map's edges
		double[][] moves = {{4, 27.5, 19.5}, {4, 27.5, 18.5}, {4, 27.5, 19.5}, {4, 27.5, 20.5}, {4, 27.5, 21.5}, {4, 28.5, 21.5},
			{4, 29.5, 21.5}, {4, 25.5, 21.5}, {4, 29.5, 21.5}, {4, 30.5, 19.5}, {4, 30.5, 21.5}, {4, 30.5, 19.5}, {1, 3.5, 3.5},
			{1, 3.5, 2.5}, {1, 3.5, 1.5}, {1, 2.5, 1.5}, {1, 1.5, 1.5}, {1, 1.5, 2.5}, {1, 0.5, 4.5}, {1, 1.5, 2.5}};
		for(double[] move : moves)
		{
			Unit unit = ExampleGame.unit((int) move[0]);
			Set<String> before = vision(Set.of(unit));
			game.lines.clear();
			unit.setPosition(move[1], move[2]);
			for(Object role : unit.getObservers())
			{
				// `seen` keeps the cells visible after the move but not before and not to the
				// role's other units; `lost` keeps those visible before but not after and not to
				// the others.
				Set<String> after = vision(Set.of(unit)), seen = new HashSet<>(after), lost = new HashSet<>(before);
				Set others = ReferenceHolder.getUnitManager().getObservingUnits((String) role);
				others.remove(unit);
				seen.removeAll(before);
				seen.removeAll(vision(others));
				lost.removeAll(after);
				lost.removeAll(vision(others));
				assertEquals(seen, reported(role + " automatonsHaveState"), role + Arrays.toString(move));
				assertEquals(lost, reported(role + " automatonsInvisible"), role + Arrays.toString(move));
			}
		}
	}

	/**
	 * Requires exactly one line starting with `call`, then splits its bracketed, comma-separated
	 * list into a set; "[]" splits to [""], so that entry is removed to give an empty set.
	 */
	Set<String> reported(String call)
	{
		List<String> found = game.lines.stream().filter(line -> line.startsWith(call)).toList();
		assertEquals(1, found.size());
		String line = found.get(0);
		Set<String> cells = new HashSet<>(List.of(line.substring(line.indexOf('[') + 1, line.indexOf(']')).split(", ")));
		cells.remove("");
		return cells;
	}
}
