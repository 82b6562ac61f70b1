package talderix.util;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * A PrintWriter that flushes after every write.
 */
public class AutoFlushWriter
	extends PrintWriter
{
	/**
	 * Creates a writer that writes to the given writer and flushes after every write.
	 */
	public AutoFlushWriter(Writer out)
	{
		super(out, true);
	}

	/**
	 * Writes a character and flushes.
	 */
	public void write(int c)
	{
		super.write(c);
		flush();
	}

	/**
	 * Writes a part of a character array and flushes.
	 */
	public void write(char[] buf, int off, int len)
	{
		super.write(buf, off, len);
		flush();
	}

	/**
	 * Writes a part of a string and flushes.
	 */
	public void write(String s, int off, int len)
	{
		super.write(s, off, len);
		flush();
	}
}
