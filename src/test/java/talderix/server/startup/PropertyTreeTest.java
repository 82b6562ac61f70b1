/*
 * Tests the configuration-text parser and the conf readers built on it. The helper `parse` feeds a
 * string through `parseStream` and returns the resulting tree. One test covers values, lists,
 * quoted names, variables, comments and tree merging, and a second checks that each syntax error
 * message names its line. The third puts static server state in place (game directory, class
 * loader, unit manager) and then checks that `UnitTypesConf`, `UnitsConf` and `GlobalConf` reject
 * inconsistent input with a `ParseErrorException` carrying the exact message.
 */
package talderix.server.startup;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.HashSet;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import talderix.server.core.ReferenceHolder;
import talderix.server.core.UnitType;
import talderix.server.unitmanager.UnitManager;

class PropertyTreeTest
{
	static PropertyTree parse(String text) throws Exception
	{
		PropertyTree tree = new PropertyTree();
		tree.parseStream(new StringReader(text));
		return tree;
	}

	@Test
	void parsesValuesListsBlocksVariablesMergesAndComments() throws Exception
	{
		PropertyTree t = parse("$v = \"1\"; a = $v, x; # a = y;\n"
			+ "\"b c\" = \"d e\"; // a = y;\n/* a = y; */"
			+ "$base = { k = base; }; $l = p, q; r = $l, z;"
			+ "m = { $c = \"5\"; n = { e = $v, $c; }; t = { k = own; } + $base; };");
		// `$v` expands in place to its value, so "a = $v, x" yields the two-entry list ["1", "x"].
		assertEquals(List.of("1", "x"), t.get("a"));
		assertEquals("d e", t.getSingleString("b c"));
		// A list variable is spliced into the list that uses it: "$l = p, q" and "r = $l, z" give
		// [p, q, z].
		assertEquals(List.of("p", "q", "z"), t.getStringList("r"));
		PropertyTree m = t.getSingleSubtree("m");
		// `e` inside the nested block `n` sees both the top-level `$v` and `$c` from the enclosing
		// block `m`, giving ["1", "5"].
		assertEquals(List.of("1", "5"), m.getSingleSubtree("n").get("e"));
		PropertyTree merged = m.getSingleSubtree("t");
		// "{ k = own; } + $base" merges the two trees, with the block's own values first and the
		// base's after, so k becomes [own, base].
		assertEquals(List.of("own", "base"), merged.get("k"));
		// `getVariable` on the merged tree still finds `c`, which was declared in the enclosing
		// block `m`.
		assertEquals(List.of("5"), merged.getVariable("c"));
		// The merge leaves the tree held by `$base` unchanged: its `k` still has only one value.
		assertEquals(1, ((PropertyTree)t.getVariable("base").get(0)).get("k").size());
	}

	@Test
	void syntaxErrorsNameTheirLine()
	{
		String[][] cases = {
			{"b = { $w = 1; }; x = $w;", "(line 1): Variable 'w' is not defined!"},
			{"b = { $w = 1; }; s = { x = $w; };", "(line 1): Variable 'w' is not defined!"},
			{"a = 1;\n/*\n*/ b = ;", "(line 3): Value expected!"},
			{"a\n1;", "(line 2): = expected!"},
			{"a = 1 b;", "(line 1): ; expected!"},
			{"a = x + { };", "(line 1): Tree expected before +!"}};
		for (String[] c : cases)
			assertEquals(c[1], assertThrows(SyntaxErrorException.class, () -> parse(c[0])).getMessage());
	}

	/**
	 * Wraps the given text in a unit_type block that already has name, class, event handler and
	 * image, so each case only adds the entries it exercises.
	 */
	static String unitType(String rest)
	{
		return "unit_type = { name = s; class = talderix.server.core.Unit; event_handler = h;"
			+ " image = \"soldier.png\"; " + rest + " };";
	}

	/**
	 * Passes only if `reading` throws a `ParseErrorException` whose message equals `message`
	 * exactly.
	 */
	static void fails(String message, Executable reading)
	{
		assertEquals(message, assertThrows(ParseErrorException.class, reading).getMessage());
	}

	@Test
	void confReadersRejectInconsistentFiles() throws Exception
	{
		// `game` is a static field of `StartServer` that is set by reflection here, pointing it at
		// the example game's directory before any conf is read.
		java.lang.reflect.Field game = StartServer.class.getDeclaredField("game");
		game.setAccessible(true);
		game.set(null, "games/example");
		ReferenceHolder.setGameClassLoader(getClass().getClassLoader());
		UnitManager manager = new UnitManager(new HashSet(), new HashSet());
		ReferenceHolder.setUnitManager(manager);
		String p = "property = { name = p; type = ";
		// Property p is declared first as INT and then as STRING in the same unit type, which is
		// rejected.
		fails("Property p cannot be redefined to type STRING", () -> UnitTypesConf.parse(new StringReader(
			unitType("range = 1; " + p + "INT; value = 1; }; " + p + "STRING; value = x; };")), manager));
		fails("Type must be STRING, INT or DOUBLE.", () -> UnitTypesConf.parse(new StringReader(
			unitType("range = 1; " + p + "LONG; value = 1; };")), manager));
		// With "range" left out of the unit type, reading fails on that missing entry.
		fails("range not defined!", () -> UnitTypesConf.parse(new StringReader(unitType("")), manager));
		// Registers unit type s with an int property p, so the unit cases below can use type s,
		// and declaring p as DOUBLE in a unit clashes with it.
		UnitType type = new UnitType("s");
		type.setUnitClass("talderix.server.core.Unit");
		type.setProperty("p", 1);
		manager.addUnitType(type);
		String unit = "unit = { type = s; name = n; ";
		fails("Property p cannot be redefined to type DOUBLE", () -> UnitsConf.parse(new StringReader(
			unit + p + "DOUBLE; value = 1; }; };"), manager));
		fails("Type must be STRING, INT or DOUBLE.", () -> UnitsConf.parse(new StringReader(
			unit + "property = { name = q; type = LONG; value = 1; }; };"), manager));
		fails("More than one commander specified!", () -> UnitsConf.parse(new StringReader(
			unit + "command = red, blue; };"), manager));
		fails("name not defined!", () -> UnitsConf.parse(new StringReader("unit = { type = s; };"), manager));
		// Holds the required global entries, so the automaton class alone decides each of the two
		// failures.
		String global = "port = 1; start_time = 0; normal_speed = 1; map = { automaton = ";
		fails("Automaton class x.None not found.", () -> new GlobalConf(new StringReader(global + "x.None; };")));
		fails("java.lang.String is not an Automaton.",
			() -> new GlobalConf(new StringReader(global + "java.lang.String; };")));
	}
}
