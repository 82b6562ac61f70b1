package talderix.util;

/**
 * A version number of three parts: major, minor and micro.
 */
public class VersionNumber
{
	private int major;
	private int minor;
	private int micro;

	/**
	 * Creates the version number major.minor.micro.
	 */
	public VersionNumber(int major, int minor, int micro)
	{
		this.major = major;
		this.minor = minor;
		this.micro = micro;
	}

	/**
	 * Tells whether this version comes before the given one, comparing part by part.
	 */
	public boolean lessThan(VersionNumber other)
	{
		if(major != other.major)
		{
			return major < other.major;
		}
		if(minor != other.minor)
		{
			return minor < other.minor;
		}
		return micro < other.micro;
	}

	/**
	 * Returns the version as major.minor.micro.
	 */
	public String toString()
	{
		return major + "." + minor + "." + micro;
	}
}
