/*
 * Checks that the example game's act of god fires at time 485 only. The act queues an automaton
 * event, QManager's tick at the same time turns cell 24, 4 to state 2, and only the observer is
 * told.
 */
package talderix.server.actsofgod;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.List;
import org.junit.jupiter.api.Test;
import talderix.server.ExampleGame;
import talderix.server.core.ReferenceHolder;
import talderix.server.qmanager.QManager;

class ActsOfGodTest
{
	@Test
	void theActSetsItsCellOnFireOnceAtItsTime() throws Exception
	{
		ExampleGame game = new ExampleGame();
		QManager manager = ReferenceHolder.getQManager();
		// QManagerTest calls tick from its own package; from here it is reached by reflection.
		Method tick = QManager.class.getDeclaredMethod("tick", long.class);
		tick.setAccessible(true);
		game.acts.tick(484);
		assertTrue(manager.getAutomatonEventQueue().isEmpty());
		game.acts.tick(485);
		tick.invoke(manager, 485L);
		assertEquals(2, ReferenceHolder.getAutomatonMap().getAutomaton(24, 4).getState());
		assertEquals(List.of("observer automatonHasState 24 4 -40960"), game.lines);
		// A later tick queues nothing, so the act fires once.
		game.acts.tick(486);
		assertTrue(manager.getAutomatonEventQueue().isEmpty());
	}
}
