package talderix.server.core;

import talderix.server.actionprocessor.ActionProcessor;
import talderix.server.automaton.AutomatonMap;
import talderix.server.clock.Clock;
import talderix.server.clock.TimeString;
import talderix.server.qmanager.QManager;
import talderix.server.unitmanager.UnitManager;
import talderix.server.visibility.VisibilityFilter;
import talderix.server.visibility.VisibilityInfo;
import talderix.util.NullWriter;

import java.io.BufferedReader;
import java.io.PrintWriter;

/**
 * The server's registry: the outputs and the parts that StartServer sets up.
 */
public abstract class ReferenceHolder
{
	/** The console output. */
	public static PrintWriter out = new PrintWriter(System.out, true);

	/** The error output. */
	public static PrintWriter err = new PrintWriter(System.err, true);

	/** The log output; discarded unless asked for. */
	public static PrintWriter log = new PrintWriter(new NullWriter());

	/** The debug output; discarded unless asked for. */
	public static PrintWriter debug = new PrintWriter(new NullWriter());

	/** The console input. */
	public static BufferedReader in;

	private static String gameName;

	private static String gameDescription;

	private static ClassLoader gameClassLoader;

	private static Clock clock;

	private static TimeString timeString;

	private static AutomatonMap automatonMap;

	private static UnitManager unitManager;

	private static QManager qManager;

	private static Server comServer;

	private static VisibilityFilter visibilityFilter;

	private static VisibilityInfo visibilityInfo;

	private static ActionProcessor actionProcessor;

	/** Returns the name of the game. */
	public static String getGameName()
	{
		return gameName;
	}

	/** Sets the name of the game. */
	public static void setGameName(String name)
	{
		gameName = name;
	}

	/** Returns the description of the game. */
	public static String getGameDescription()
	{
		return gameDescription;
	}

	/** Sets the description of the game. */
	public static void setGameDescription(String description)
	{
		gameDescription = description;
	}

	/** Returns the class loader of the game's classes. */
	public static ClassLoader getGameClassLoader()
	{
		return gameClassLoader;
	}

	/** Sets the class loader of the game's classes. */
	public static void setGameClassLoader(ClassLoader loader)
	{
		gameClassLoader = loader;
	}

	/** Returns the game clock. */
	public static Clock getClock()
	{
		return clock;
	}

	/** Sets the game clock. */
	public static void setClock(Clock c)
	{
		clock = c;
	}

	/** Returns the game time as text. */
	public static TimeString getTimeString()
	{
		return timeString;
	}

	/** Sets the game time as text. */
	public static void setTimeString(TimeString ts)
	{
		timeString = ts;
	}

	/** Returns the map of automatons. */
	public static AutomatonMap getAutomatonMap()
	{
		return automatonMap;
	}

	/** Sets the map of automatons. */
	public static void setAutomatonMap(AutomatonMap map)
	{
		automatonMap = map;
	}

	/** Returns the unit manager. */
	public static UnitManager getUnitManager()
	{
		return unitManager;
	}

	/** Sets the unit manager. */
	public static void setUnitManager(UnitManager manager)
	{
		unitManager = manager;
	}

	/** Returns the automaton scheduler. */
	public static QManager getQManager()
	{
		return qManager;
	}

	/** Sets the automaton scheduler. */
	public static void setQManager(QManager manager)
	{
		qManager = manager;
	}

	/** Returns the server that the clients' requests call. */
	public static Server getComServer()
	{
		return comServer;
	}

	/** Sets the server that the clients' requests call. */
	public static void setComServer(Server server)
	{
		comServer = server;
	}

	/** Returns the filter that tells the clients what they may see. */
	public static VisibilityFilter getVisibilityFilter()
	{
		return visibilityFilter;
	}

	/** Sets the filter that tells the clients what they may see. */
	public static void setVisibilityFilter(VisibilityFilter filter)
	{
		visibilityFilter = filter;
	}

	/** Returns what answers the questions of visibility. */
	public static VisibilityInfo getVisibilityInfo()
	{
		return visibilityInfo;
	}

	/** Sets what answers the questions of visibility. */
	public static void setVisibilityInfo(VisibilityInfo info)
	{
		visibilityInfo = info;
	}

	/** Returns the processor of the running actions. */
	public static ActionProcessor getActionProcessor()
	{
		return actionProcessor;
	}

	/** Sets the processor of the running actions. */
	public static void setActionProcessor(ActionProcessor processor)
	{
		actionProcessor = processor;
	}
}
