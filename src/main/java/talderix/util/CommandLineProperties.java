package talderix.util;

import java.util.HashMap;

/**
 * The named properties given on the command line, each a name beginning with - and an optional value.
 */
public class CommandLineProperties
{
	private HashMap properties = new HashMap();

	/**
	 * Reads the names and their values from the command line arguments.
	 */
	public CommandLineProperties(String[] args)
	{
		for(int i = 0; i < args.length; i++)
		{
			if(args[i].startsWith("-"))
			{
				String name  = args[i];
				String value = null;
				if(i + 1 < args.length && !args[i + 1].startsWith("-"))
				{
					i++;
					value = args[i];
				}
				properties.put(name, value);
			}
		}
	}

	/**
	 * Tells whether the name was given.
	 */
	public boolean getBooleanProperty(String name)
	{
		return properties.containsKey(name);
	}

	/**
	 * Returns the value of the name, or null when it has none.
	 */
	public String getProperty(String name)
	{
		return (String)properties.get(name);
	}

	/**
	 * Returns the value of the name, or the default when it has none.
	 */
	public String getStringProperty(String name, String defaultValue)
	{
		String value = getProperty(name);
		return value == null ? defaultValue : value;
	}

	/**
	 * Returns the value of the name as an int, or the default when it has none.
	 */
	public int getIntProperty(String name, int defaultValue)
	{
		String value = getProperty(name);
		return value == null ? defaultValue : Integer.parseInt(value);
	}
}
