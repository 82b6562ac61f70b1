package talderix.server.startup;

/**
 * This exception is thrown when the contents of a config file are incomplete
 * or inconsistent.
 */
public class ParseErrorException
	extends Exception
{
	/**
	 * Creates the exception with the given description of the error.
	 */
	public ParseErrorException(String message)
	{
		super(message);
	}

}
