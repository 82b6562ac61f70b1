package talderix.client;

/**
 * A position on the map as a client sees it.
 */
public class Position {
    /** The x-coordinate. */
    public double x;
    /** The y-coordinate. */
    public double y;

    /** Constructs the position from its coordinates. */
    public Position(double _x, double _y) {
        x = _x;
        y = _y;
    }
}
