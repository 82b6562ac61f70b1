package talderix.util;

import java.io.Writer;

/**
 * A writer that discards everything written to it.
 */
public class NullWriter
	extends Writer
{
	/**
	 * Discards the characters.
	 */
	public void write(char[] buf, int off, int len)
	{
	}

	/**
	 * Does nothing, as nothing is held.
	 */
	public void flush()
	{
	}

	/**
	 * Does nothing, as nothing is held.
	 */
	public void close()
	{
	}
}
