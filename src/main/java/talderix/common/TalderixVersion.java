package talderix.common;

import talderix.util.VersionNumber;

/**
 * The version of the TALDERIX server, the same as the build file's version.
 */
public class TalderixVersion
	extends VersionNumber
{
	/**
	 * Creates the version of this server.
	 */
	public TalderixVersion()
	{
		super(1, 0, 0);
	}
}
