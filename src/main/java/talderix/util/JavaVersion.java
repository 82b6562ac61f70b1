package talderix.util;

/**
 * The version of the running Java, read from the java.version property.
 */
public class JavaVersion
	extends VersionNumber
{
	/**
	 * Creates the version of the running Java: 1.8.0_292 gives 1.8.0 and 21 gives 21.0.0.
	 */
	public JavaVersion()
	{
		super(part(0), part(1), part(2));
	}

	/**
	 * Returns the number at the given place in java.version, or 0 when there is none.
	 */
	private static int part(int index)
	{
		String[] parts = System.getProperty("java.version").split("[^0-9]+");
		return index < parts.length ? Integer.parseInt(parts[index]) : 0;
	}
}
