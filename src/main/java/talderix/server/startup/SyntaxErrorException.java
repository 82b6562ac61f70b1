package talderix.server.startup;

/**
 * This exception is thrown when a syntax error is found in one of the 
 * config files.
 * 
 */
public class SyntaxErrorException 
	extends Exception
{
	/**
	 * @param errorMsg   description of the error
	 * @param errorLine  line containing the error
	 */
	public SyntaxErrorException(String errorMsg, int errorLine)
	{
		super("(line " + errorLine + "): " + errorMsg);
	}

}
