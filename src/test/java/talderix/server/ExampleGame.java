/*
 * Builds the example game's server objects inside one process without networking, filling the
 * static ReferenceHolder in this order: class loader, configs, clock, automaton map, unit manager,
 * queue manager, units, acts of god, visibility and action processor. The visibility manager's
 * client is a proxy that turns each call into a text line in lines, and tests compare those lines
 * with expected strings. Since the holder is static, each new ExampleGame replaces whatever an
 * earlier test installed.
 */
package talderix.server;

import java.io.*;
import java.lang.reflect.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;
import talderix.server.actionprocessor.ActionProcessor;
import talderix.server.actsofgod.ActsOfGod;
import talderix.server.clock.*;
import talderix.server.core.*;
import talderix.server.qmanager.QManager;
import talderix.server.startup.*;
import talderix.server.unitmanager.UnitManager;
import talderix.server.visibility.*;

/** The example game set up as StartServer.startup does, its clients recorded as lines. */
public class ExampleGame
{
	/**
	 * Synchronised because calls can arrive from other threads, such as the clock threads in
	 * ClockTest.
	 */
	public final List<String> lines = Collections.synchronizedList(new ArrayList<>());
	public final ActsOfGod acts = new ActsOfGod();

	public ExampleGame() throws Exception
	{
		// StartServer keeps the game directory in a private static field, so it is set here by
		// reflection.
		Field game = StartServer.class.getDeclaredField("game");
		game.setAccessible(true);
		game.set(null, "games/example");
		ReferenceHolder.setGameClassLoader(new URLClassLoader(new URL[] {new File("games/example/classes/classes.jar").toURI().toURL()}));
		// Cleared first so units created while parsing the configs do not report to a filter left
		// by an earlier test. The new manager is installed only once everything is loaded.
		ReferenceHolder.setVisibilityFilter(null);
		GlobalConf global = new GlobalConf(conf("global"));
		RolesConf roles = new RolesConf(conf("roles"));
		Clock clock = new Clock(global.getStartTime(), global.getNormalSpeed(), global.getNormalSpeed(), true);
		ReferenceHolder.setClock(clock);
		ReferenceHolder.setTimeString(new TimeString(clock));
		ReferenceHolder.setAutomatonMap(global.getAutomatonMap());
		UnitManager units = new UnitManager(roles.getRoles(), roles.getGodseyeRoles());
		ReferenceHolder.setUnitManager(units);
		ReferenceHolder.setQManager(new QManager());
		// Unit types are parsed before units, which name their type.
		UnitTypesConf.parse(conf("unittypes"), units);
		UnitsConf.parse(conf("units"), units);
		ActsOfGodConf.parse(conf("actsofgod"), acts);
		VisibilityManager manager = new VisibilityManager();
		manager.setClient((Client) Proxy.newProxyInstance(Client.class.getClassLoader(), new Class[] {Client.class}, (proxy, method, args) ->
		{
			List<Object> line = new ArrayList<>();
			for(Object arg : args)
				line.add(arg instanceof List list ? list.stream().map(o -> o instanceof Point p ? p.x + ":" + p.y : o).toList() : arg);
			// With several arguments the method name goes after the first one, giving "red
			// unitMoved 1 4.5 4.5"; with one argument it goes first, giving "timeUpdate 08:01".
			line.add(args.length > 1 ? 1 : 0, method.getName());
			lines.add(String.join(" ", line.stream().map(String::valueOf).toList()));
			// Every client call is answered with null.
			return null;
		}));
		ReferenceHolder.setVisibilityFilter(manager);
		ReferenceHolder.setVisibilityInfo(manager);
		ReferenceHolder.setActionProcessor(new ActionProcessor());
	}

	private static Reader conf(String name) throws IOException
	{
		return new FileReader("games/example/conf/" + name + ".conf");
	}

	/** The unit with the given handle. */
	public static Unit unit(int handle)
	{
		return ReferenceHolder.getUnitManager().getUnit(handle);
	}
}
