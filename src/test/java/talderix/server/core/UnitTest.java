/*
 * Checks a unit type's vision rows against the disc of its range, and that events, actions and
 * kills in the example game reach the right roles.
 */
package talderix.server.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import org.junit.jupiter.api.Test;
import talderix.server.ExampleGame;
import talderix.server.unitmanager.UnitManager;

class UnitTest
{
	@Test
	void visionRowsAreTheDiscOfTheRange()
	{
		// Clears any filter an earlier test left in the static holder before units are created.
		ReferenceHolder.setVisibilityFilter(null);
		UnitManager manager = new UnitManager(Set.of(), Set.of());
		ReferenceHolder.setUnitManager(manager);
		// For each range from 0 to 6, the unit stands in cell (5, 6). Every cell up to one beyond
		// the range is checked against dx² + dy² ≤ range². For range 2, row dy = 1 spans dx -1 to
		// 1, since 2² + 1² exceeds 4.
		for(int range = 0; range < 7; range++)
		{
			UnitType type = new UnitType("t" + range);
			type.setRange(range);
			manager.addUnitType(type);
			Unit unit = new Unit();
			unit.setUnitType(type.getName());
			unit.setPosition(5.7, 6.2);
			assertEquals(2 * range + 1, type.getVisionStop().length);
			for(int dy = -range - 1; dy <= range + 1; dy++)
				for(int dx = -range - 1; dx <= range + 1; dx++)
				{
					boolean inside = dx * dx + dy * dy <= range * range;
					assertEquals(inside, unit.canSeeAutomatonAtPosition(5 + dx, 6 + dy));
					if(Math.abs(dy) <= range)
						assertEquals(inside, type.getVisionStart()[dy + range] <= dx && dx <= type.getVisionStop()[dy + range]);
				}
		}
	}

	@Test
	void unitsTellTheirObserversAndCommander() throws Exception
	{
		ExampleGame game = new ExampleGame();
		Unit scout = ExampleGame.unit(4);
		// The burn event reaches all three roles, and each sees the new health of 70 and the
		// unit's message.
		scout.handleEvent(new UnitEvent("burn", 3));
		Set<String> expected = new HashSet<>();
		for(String role : List.of("red", "blue", "observer"))
			expected.addAll(List.of(role + " unitPropertyChanged 4 health 70", role + " unitMessage 4 Blue Scout is burning, health 70"));
		assertEquals(expected, new HashSet<>(game.lines));
		game.lines.clear();
		// Igniting the Blue Scout blocks ignite on it, and blue hears of the block before the
		// completion.
		new ServerImpl().actionOnVoid("blue", 4, 7, "ignite");
		assertEquals(List.of("blue unitActionBlocked 4 " + scout.getUnitType().getActionDefinition("ignite") + " true", "blue actionCompleted 7"), game.lines);
		assertEquals(Set.of("ignite"), scout.getBlockedActions());
		Unit guard = ExampleGame.unit(2), target = ExampleGame.unit(3);
		target.setProperty("health", 10);
		// Unit 3 has 10 health, so the attack by unit 2 destroys it; only red, whose guard
		// attacked, gets the message.
		Action attack = guard.getUnitType().getActionDefinition("attack").createAction(guard, 8);
		attack.setTarget(target);
		game.lines.clear();
		assertEquals(Action.COMPLETED, attack.execute());
		assertEquals(List.of("red unitMessage 2 Red Guard destroyed Blue Guard"), game.lines.stream().filter(line -> line.contains("Message")).toList());
	}
}
