/*
 * Sends ServerImpl six requests that each break one rule. Every one must be answered with
 * actionFailed at once, leaving no action and no automaton event queued.
 */
package talderix.server.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;
import talderix.server.ExampleGame;

class ServerImplTest
{
	@Test
	void requestsThatCannotRunFailAtOnce() throws Exception
	{
		ExampleGame game = new ExampleGame();
		Server server = new ServerImpl();
		ExampleGame.unit(1).setActionBlocked("ignite", true);
		game.lines.clear();
		// In order: red commands the Blue Scout, blue commands the Red Scout, unit 9 does not
		// exist, fly is no soldier action, ignite was just blocked on unit 1, and attack targets
		// the missing handle 9.
		server.actionOnVoid("red", 4, 1, "ignite");
		server.actionOnPosition("blue", 1, 2, "move", 4.5, 4.5);
		server.actionOnVoid("red", 9, 3, "ignite");
		server.actionOnVoid("red", 1, 4, "fly");
		server.actionOnVoid("red", 1, 5, "ignite");
		server.actionOnUnit("red", 2, 6, "attack", 9);
		assertEquals(List.of("red actionFailed 1", "blue actionFailed 2", "red actionFailed 3", "red actionFailed 4", "red actionFailed 5", "red actionFailed 6"), game.lines);
		assertTrue(ReferenceHolder.getActionProcessor().getActionQueue().isEmpty());
		assertTrue(ReferenceHolder.getQManager().getAutomatonEventQueue().isEmpty());
	}
}
