/*
 * Checks client actions: equality by type alone, copies by constructor and clone, and the text
 * shown with a position or piece.
 */
package talderix.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ActionTest
{
	@Test
	void equalsByTypeAndCopiesItsDefinition()
	{
		Action move = new Action("move", "Move", Action.POSITION, true);
		Action other = new Action("move", "Go", Action.PIECE, false);
		// Name, parameter type and instantaneity differ, yet the two are equal.
		assertTrue(move.equals(other) && move.hashCode() == other.hashCode());
		assertNotEquals(new Action("attack", "Move", Action.POSITION, true), move);
		assertNotEquals(move, "move");
		for (Action copy : new Action[] {new Action(move), (Action)move.clone()})
			assertEquals("move Move 1 true", copy.getType() + " " + copy.getName() + " "
				+ copy.getParameterType() + " " + copy.isInstantaneous());
		// An unknown parameter type such as 7 becomes VOID.
		assertEquals(Action.VOID, new Action("a", "A", 7, false).getParameterType());
	}

	@Test
	void showsItsPositionOrPiece()
	{
		Action move = new Action("move", "Move", Action.POSITION, false);
		// The coordinates are cut to whole numbers: 3.7, 4.2 gives (3,4).
		assertEquals("Move (3,4)", new Action(move, new Position(3.7, 4.2)).toString());
		// A piece given to a POSITION action is not shown.
		assertEquals("Move", new Action(move, new Piece("Red Scout")).toString());
		assertEquals("Attack Red Scout", new Action("attack", "Attack", Action.PIECE, false, new Piece("Red Scout")).toString());
	}
}
