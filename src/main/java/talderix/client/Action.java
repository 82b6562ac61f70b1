/*
 * Holds one action with its parameter kind (none, a position or a piece), whether it is
 * instantaneous, and an optional parameter object. Every constructor ends in the four-argument
 * one, which sets the final fields, so only the parameter can change later, through setParameter.
 * Equality rests on the type string alone: equals and hashCode both use it, so two actions of the
 * same type but with different names or parameters are equal and keep just one entry in a hash
 * set.
 */
package talderix.client;

/**
 * An action that can be performed onto a unit in Talderix.
 */
public class Action implements Cloneable {
    final String type;
    final String name;
    final int parameterType;
    final boolean instantaneous;
    Object parameter = null;
    
    public static final int VOID = 0;
    public static final int POSITION = 1;
    public static final int PIECE = 2;

    public Action(String _type, String _name, int _pt, boolean _instantaneous) {
        type = new String(_type);
        name = new String(_name);
        // Any kind other than the three constants is stored as VOID, so parameterType always holds
        // one of them; for example a kind of 7 becomes VOID.
        if ( _pt == VOID || _pt == POSITION || _pt == PIECE )
            parameterType = _pt;
        else parameterType = VOID;
        instantaneous = _instantaneous;
    }

    public Action(String _type, String _name, int _pt, boolean _inst, Object _parameter) {
        this(_type, _name, _pt, _inst);
        setParameter(_parameter);
    }
    
    /**
     * Copies type, name, kind and flag but not the parameter, which stays null here.
     */
    public Action(Action _action) {
        this(new String(_action.getType()), new String(_action.getName()),
             _action.getParameterType(), _action.isInstantaneous());
    }
    
    public Action(Action _action, Object _parameter) {
        this(_action);
        setParameter(_parameter);
    }

    /**
     * Sets a parameter unit to this action.
     *
     * @param _parameter an Object that can represent a position or a unit.
     */
    public void setParameter(Object _parameter) {
        parameter = _parameter;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getParameterType() {
        return parameterType;
    }

    public boolean isInstantaneous() {
        return instantaneous;
    }

    public Object getParameter() {
        return parameter;
    }

    /**
     * The new action gets the same parameter object as this one, not a copy of it.
     */
    public Object clone() {
        return new Action(this, parameter);
    }
    
    public boolean equals(Object o) {
        if ( !(o instanceof Action) )
            return false;
        else return(((Action) o).getType().equals(getType()));
    }
    
    public int hashCode() {
        return getType().hashCode();
    }
            
    public String toString() {
        String aux = "";
        // The suffix appears only when the parameter's class matches the declared kind; for
        // example an action named Move with a Position at 3 and 2 prints "Move (3,2)", and any
        // mismatch prints just the name.
        if ( ( parameterType == POSITION ) && ( parameter instanceof Position ) ) {
            Position p = (Position) parameter;
            aux = " (" + (int) p.x + "," + (int) p.y + ")";
        }
        if ( ( parameterType == PIECE ) && ( parameter instanceof Piece ) ) {
            Piece u = (Piece) parameter;
            aux = " " + u.getName();
        }
        return getName() + aux;
    }
}
