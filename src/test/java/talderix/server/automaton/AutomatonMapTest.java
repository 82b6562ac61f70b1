/*
 * Builds small automaton maps from a PNG image and from a string of digits. It uses a Cell whose
 * colour follows its state, and checks the resulting states, the initial colour bytes and the
 * neighbour arrays.
 */
package talderix.server.automaton;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import talderix.server.core.UnitEvent;

class AutomatonMapTest
{
	/**
	 * Its red channel is state × 100, so state 2 gives 200; green and blue stay 0, and the other
	 * methods are stubs.
	 */
	public static class Cell extends Automaton
	{
		protected void setState(int state)
		{
			super.setState(state);
			setCurrentColor(state * 100, 0, 0);
		}

		public UnitEvent getUnitEventForCurrentState(String eventId)
		{
			return null;
		}

		public AutomatonReturn update(int[][] nbrStates)
		{
			return null;
		}

		public AutomatonReturn handleEvent(AutomatonEvent event)
		{
			return null;
		}
	}

	/**
	 * Reads the 3 by 2 map row by row, one digit per cell.
	 */
	static String states(AutomatonMap map)
	{
		String result = "";
		for (int y = 0; y < 2; y++)
			for (int x = 0; x < 3; x++)
				result += map.getAutomaton(x, y).getState();
		return result;
	}

	@Test
	void buildsCellsFromImageColours() throws Exception
	{
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		// Two pixels match no table colour exactly. 0x0a9605 and 0x0000c8 are expected to take
		// states 1 and 0, the entries they lie nearest to.
		int[] pixels = {0x0000ff, 0x00a000, 0x0a9605, 0xff0000, 0x0000c8, 0xff0000};
		image.setRGB(0, 0, 3, 2, pixels, 0, 3);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		HashMap colors = new HashMap();
		colors.put(new Color(0, 0, 255), 0);
		colors.put(new Color(0, 160, 0), 1);
		colors.put(new Color(255, 0, 0), 2);
		AutomatonMap map = new AutomatonMap(Cell.class, 3, 2, png.toByteArray(), colors);
		assertEquals("011202", states(map));
		// 200 does not fit a signed byte, so the cast stores it as -56.
		byte c = (byte)200;
		// Three bytes per cell: states 0,1,1,2,0,2 give red bytes 0,100,100,200,0,200.
		assertArrayEquals(new byte[] {0, 0, 0, 100, 0, 0, 100, 0, 0, c, 0, 0, 0, 0, 0, c, 0, 0}, map.getInitialMap());
	}

	@Test
	void buildsCellsFromDigitsAndFillsTheRestWithZero()
	{
		// Digits fill cells row by row, and the two cells without a digit get state 0.
		AutomatonMap map = new AutomatonMap(Cell.class, 3, 2, new StringReader("0121"));
		assertEquals("012100", states(map));
		// The array is indexed [dx+1][dy+1] and holds -1 off the map. At (2, 1), [1][0] is the
		// cell above, (2, 0), with state 2, and the whole dx = +1 row is off the map.
		assertEquals("[[-1, -1, -1], [-1, 0, 1], [-1, 1, 0]]", Arrays.deepToString(map.getNeighbourStates(0, 0)));
		assertEquals("[[1, 0, -1], [2, 0, -1], [-1, -1, -1]]", Arrays.deepToString(map.getNeighbourStates(2, 1)));
	}
}
