/*
 * Checks a colour model of 217 entries: the 216 web colours, then one transparent index.
 */
package com.ralranor.awt.image;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import org.junit.jupiter.api.Test;

class Web216ColorModelTest
{
	@Test
	void holdsTheWebColoursAndATransparentIndex()
	{
		Web216ColorModel model = new Web216ColorModel();
		assertEquals(217, model.getMapSize());
		assertEquals(216, model.getTransparentPixel());
		assertEquals(0, model.getAlpha(216));
		// Index i splits into base-six digits, each times 51: i = 215 gives 5, 5, 5, so white.
		for (int i = 0; i < 216; i++)
			assertEquals(new Color(i / 36 * 51, i / 6 % 6 * 51, i % 6 * 51), new Color(model.getRGB(i), true));
	}
}
