package talderix.server.startup;

import talderix.server.actsofgod.ActsOfGod;
import talderix.server.automaton.AutomatonEvent;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

/**
 * ActsOfGodConf objects load the actsofgod.conf file.
 */
public abstract class ActsOfGodConf
{
	/**
	 * Parses the given actsofgod.conf file and adds each act it lists to the given ActsOfGod.
	 */
	public static void parse(Reader in,
			                 ActsOfGod actsOfGod)
	    throws
			IOException, SyntaxErrorException, ParseErrorException
	{
		PropertyTree actsBlock = new PropertyTree();
		actsBlock.parseStream(in);
		List<PropertyTree> acts = actsBlock.getSubtreeList("act");
		for (PropertyTree act : acts)
		{
			AutomatonEvent event = new AutomatonEvent(act.getSingleString("event"),
			                                          act.getSingleInt("factor"));
			actsOfGod.addAct(act.getSingleInt("time"),
			                 act.getSingleInt("x"),
			                 act.getSingleInt("y"),
			                 event);
		}
	}
}
