/*
 * Checks that each colour channel snaps to a multiple of 0x33.
 */
package com.ralranor.filter;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class Web216ColorsFilterTest
{
	@Test
	void movesEachChannelToTheNearestStepAndKeepsAlpha()
	{
		Web216ColorsFilter filter = new Web216ColorsFilter();
		// 0x19 (25) drops to 0 but 0x1a (26) rises to 0x33 (51).
		assertEquals(0x800033ff, filter.filterRGB(0, 0, 0x80191aff));
		assertEquals(0xff3366cc, filter.filterRGB(0, 0, 0xff4c4de5));
	}
}
