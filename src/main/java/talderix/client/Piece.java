package talderix.client;

/**
 * A unit as a client sees it.
 */
public class Piece {
    private final String name;

    /** Constructs the piece with the unit's name. */
    public Piece(String _name) {
        name = _name;
    }

    /** Returns the unit's name. */
    public String getName() {
        return name;
    }
}
