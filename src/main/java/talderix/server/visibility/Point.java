package talderix.server.visibility;

/**
 * A cell of the automaton map, given by its column and row.
 */
public class Point
{
	/** The column of the cell. */
	public int x;

	/** The row of the cell. */
	public int y;

	/**
	 * Creates the point of the given cell.
	 *
	 * @param x the column
	 * @param y the row
	 */
	public Point(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
