/*
 * Checks command line argument lookup, and the parsing and ordering of Java version numbers. A
 * name directly followed by another dash-name is a flag with a null value, and a missing name
 * falls back to the given default. The version test temporarily sets `java.version` and restores
 * it in a finally block.
 */
package talderix.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CommandLineAndVersionTest
{
	@Test
	void readsNamesWithAndWithoutValues()
	{
		CommandLineProperties props = new CommandLineProperties(new String[] {"-gamedir", "g", "-debug", "-port", "80"});
		assertEquals("g", props.getStringProperty("-gamedir", null));
		assertTrue(props.getBooleanProperty("-debug"));
		// "-debug" is followed by "-port", so it has no value.
		assertNull(props.getProperty("-debug"));
		assertEquals(80, props.getIntProperty("-port", 1));
		assertEquals(1, props.getIntProperty("-log", 1));
		// "g" appears only as the value of "-gamedir", so it is not a name.
		assertFalse(props.getBooleanProperty("g"));
	}

	@Test
	void readsBothJavaVersionFormsAndComparesPartByPart()
	{
		// System properties are shared by the whole JVM, so the real value is restored even if an
		// assertion fails.
		String saved = System.getProperty("java.version");
		try
		{
			System.setProperty("java.version", "1.8.0_292");
			VersionNumber old = new JavaVersion();
			System.setProperty("java.version", "17.0.15");
			VersionNumber now = new JavaVersion();
			System.setProperty("java.version", "21");
			VersionNumber next = new JavaVersion();
			// Both the old "1.8.0_292" form and the newer forms parse into three parts; the "_292"
			// suffix is dropped and missing parts become 0.
			assertEquals("1.8.0 17.0.15 21.0.0", old + " " + now + " " + next);
			VersionNumber micro = new VersionNumber(17, 0, 16);
			assertTrue(old.lessThan(now) && now.lessThan(next) && now.lessThan(micro)
				&& micro.lessThan(new VersionNumber(17, 1, 0)));
			// `lessThan` is strict, so a version is not less than itself.
			assertFalse(now.lessThan(old) || now.lessThan(now) || micro.lessThan(now)
				|| new VersionNumber(17, 1, 0).lessThan(micro));
		}
		finally
		{
			System.setProperty("java.version", saved);
		}
	}
}
