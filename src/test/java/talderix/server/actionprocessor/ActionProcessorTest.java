/*
 * Drives the action processor by hand, one tick at a time, with the example game loaded. It covers
 * a move order for the Red Scout, replaced and aborted orders, and an order whose unit is
 * destroyed; replies are read back from the recorded lines.
 */
package talderix.server.actionprocessor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;
import talderix.server.ExampleGame;
import talderix.server.core.*;

class ActionProcessorTest
{
	ExampleGame game;

	List<String> answers()
	{
		// Keeps only lines for methods whose names start with action, then clears the record so
		// each call sees only new replies.
		List<String> answers = game.lines.stream().filter(line -> line.contains(" action")).toList();
		game.lines.clear();
		return answers;
	}

	@Test
	void aCommandedUnitMovesUntilItsActionEnds() throws Exception
	{
		game = new ExampleGame();
		ActionProcessor processor = ReferenceHolder.getActionProcessor();
		Server server = new ServerImpl();
		Unit scout = ExampleGame.unit(1);
		// The scout starts at x 3.5, so one tick brings it to 4.5 and the next to 5.5, where the
		// action completes.
		server.actionOnPosition("red", 1, 7, "move", 5.5, 4.5);
		processor.tick();
		assertEquals(4.5, scout.getX());
		assertTrue(game.lines.contains("red unitMoved 1 4.5 4.5"));
		assertEquals(List.of(), answers());
		processor.tick();
		assertEquals(List.of("red actionCompleted 7"), answers());
		server.actionOnPosition("red", 1, 8, "move", 5.5, 9.5);
		server.actionOnPosition("red", 1, 9, "move", 5.5, 0.5);
		server.abortAction("blue", 1);
		// Queueing order 9 while 8 is pending, plus an abort from blue, leaves only order 8
		// failed.
		assertEquals(List.of("red actionFailed 8"), answers());
		server.abortAction("red", 1);
		processor.tick();
		// Order 9 fails only when red aborts and the processor ticks, and the scout never moves in
		// y.
		assertEquals(List.of("red actionFailed 9"), answers());
		assertEquals(4.5, scout.getY());
		server.actionOnPosition("red", 1, 10, "move", 5.5, 9.5);
		scout.destroy();
		processor.tick();
		// A destroyed unit's pending order fails on the next tick and leaves the queue empty.
		assertEquals(List.of("red actionFailed 10"), answers());
		assertTrue(processor.getActionQueue().isEmpty());
	}
}
