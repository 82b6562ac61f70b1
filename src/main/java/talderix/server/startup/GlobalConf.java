package talderix.server.startup;

import talderix.server.automaton.Automaton;
import talderix.server.automaton.AutomatonMap;
import talderix.server.core.ReferenceHolder;

import java.awt.Color;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;

/**
 * GlobalConf objects load the global.conf file: the port, the game time and the map.
 */
public class GlobalConf
{
	private int          connectionPort;
	private long         startTime;
	private double       normalSpeed;
	private AutomatonMap automatonMap;

	/**
	 * Parses the given global.conf file and builds the automaton map it describes.
	 */
	public GlobalConf(Reader in)
		throws
			IOException, SyntaxErrorException, ParseErrorException
	{
		PropertyTree globalBlock = new PropertyTree();
		globalBlock.parseStream(in);
		connectionPort = globalBlock.getSingleInt("port");
		startTime      = globalBlock.getSingleInt("start_time");
		normalSpeed    = globalBlock.getSingleDouble("normal_speed");

		PropertyTree mapBlock = globalBlock.getSingleSubtree("map");
		String automatonName  = mapBlock.getSingleString("automaton");
		Class  automatonClass;
		try
		{
			automatonClass = ReferenceHolder.getGameClassLoader().loadClass(automatonName);
		}
		catch(ClassNotFoundException e)
		{
			throw new ParseErrorException("Automaton class " + automatonName + " not found.");
		}
		if(!Automaton.class.isAssignableFrom(automatonClass))
		{
			throw new ParseErrorException(automatonName + " is not an Automaton.");
		}

		HashMap colors = new HashMap();
		List<PropertyTree> colorBlocks = mapBlock.getSubtreeList("color");
		for(PropertyTree color : colorBlocks)
		{
			colors.put(new Color(color.getSingleInt("red"),
			                     color.getSingleInt("green"),
			                     color.getSingleInt("blue")),
			           Integer.valueOf(color.getSingleInt("state")));
		}

		automatonMap = new AutomatonMap(automatonClass,
		                                mapBlock.getSingleInt("width"),
		                                mapBlock.getSingleInt("height"),
		                                StartServer.getImage(mapBlock.getSingleString("image")),
		                                colors);
	}

	/**
	 * Returns the port on which the server accepts clients.
	 */
	public int getConnectionPort()
	{
		return connectionPort;
	}

	/**
	 * Returns the game time at the start, in minutes after midnight.
	 */
	public long getStartTime()
	{
		return startTime;
	}

	/**
	 * Returns the clock ticks a real second at normal speed.
	 */
	public double getNormalSpeed()
	{
		return normalSpeed;
	}

	/**
	 * Returns the automaton map built from the map block.
	 */
	public AutomatonMap getAutomatonMap()
	{
		return automatonMap;
	}
}
