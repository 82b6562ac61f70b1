/*
 * Describes a unit that becomes visible: its handle, name, type, coordinates, the actions the
 * player can and cannot perform, and a property map. The constructor turns ActionDefinition
 * entries into Action objects, while read rebuilds the message from Actions directly, so both
 * paths end with sets of Action. write and read keep the same field order after the type tag,
 * which Message.read consumes before it calls read.
 */
package talderix.communication.messages;

import talderix.client.Action;
import talderix.server.core.ActionDefinition;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Message class for making a unit (and its properties) visible to the player.
 */
public class UnitVisibleMessage extends Message {
	public int				handle;
	public String			name;
	public String			type;
	public double			x;
	public double			y;
	/**
	 * Hash sets of Action; because Action equality uses only the type, two entries with the same
	 * type keep just one.
	 */
	public Set				unblockedActions;
	public Set				blockedActions;
	/**
	 * Kept by reference from the constructor; after a round trip every value is a String, held in
	 * a TreeMap sorted by key.
	 */
	public Map				properties;

	/**
	 * Constructs a Message to make a unit visible, using the ActionDefinition
	 * Sets unit's performable available actions.
	 * 
	 * @param _handle
	 *            unit's id
	 * @param _name
	 *            unit's name
	 * @param _type
	 *            unit's type
	 * @param _x
	 *            unit's x-coord
	 * @param _y
	 *            unit's y-coord
	 * @param _ua
	 *            set of actions that current player can do
	 * @param _ba
	 *            set of actions that current player can't do
	 * @param _properties
	 *            unit's properties
	 */
	public UnitVisibleMessage( int _handle, String _name, String _type, double _x, double _y, Set _ua, Set _ba, Map _properties) {
		handle = _handle;
		name = _name;
		type = _type;
		x = _x;
		y = _y;
		properties = _properties;

		// A null input set yields an empty set, so a message built here never holds null action
		// sets.
		unblockedActions = new HashSet();
		if (_ua != null) {
		    for (Iterator it = _ua.iterator(); it.hasNext(); ) {
		        unblockedActions.add(actionDefToAction(it.next()));
		    }
		}
		blockedActions = new HashSet();
		if (_ba != null) {
		    for (Iterator it = _ba.iterator(); it.hasNext(); ) {
		        blockedActions.add(actionDefToAction(it.next()));
		    }
		}
		
	}

	// Converts an action definition to an action
	private Action actionDefToAction(Object _actionDef) {
	    // Elements that are not ActionDefinition are cast to Action, so an element of any other
	    // class throws ClassCastException.
	    if ( _actionDef instanceof ActionDefinition ) {
	        ActionDefinition def = (ActionDefinition) _actionDef;
	        String type = def.getName();
	        String name = def.getDescription();
	        boolean instantaneous = def.isInstantaneous();
	        int argType;
	        // The plain and INSTANT_ variants map to the same kind; the instantaneous flag comes
	        // from isInstantaneous, not from the prefix, and any other string throws
	        // IllegalArgumentException.
	        if ( def.getArgumentType().equals("UNIT") || def.getArgumentType().equals("INSTANT_UNIT") ) {
	            argType = Action.PIECE;
	        }
	        else if ( def.getArgumentType().equals("POINT") || def.getArgumentType().equals("INSTANT_POINT") ) {
	            argType = Action.POSITION;
	        }
	        else if ( def.getArgumentType().equals("VOID") || def.getArgumentType().equals("INSTANT_VOID") ) {
	            argType = Action.VOID;
	        }
	        else throw new IllegalArgumentException("Broken ActionDefinition!");
	        
	        return new Action(type, name, argType, instantaneous);
	    }
	    else return (Action) _actionDef;
	}

	/**
	 * @see Message#write(DataOutput)
	 */
	public void write(DataOutput _output) throws IOException {
		_output.writeInt(MessageType.UnitVisible);
		_output.writeInt(handle);
		// A null name is sent as an empty string, so it reads back as an empty string rather than
		// null.
		if ( name == null ) {
		    _output.writeUTF(new String());        
		}
		else _output.writeUTF(name);
		_output.writeUTF(type);
		_output.writeDouble(x);
		_output.writeDouble(y);
		
		// Write action sets
		if ( unblockedActions != null ) {
			// Each action is sent as type, name, kind and flag; the parameter is not sent, so it
			// reads back as null.
			_output.writeInt(unblockedActions.size());
			for ( Iterator it = unblockedActions.iterator(); it.hasNext(); ) {
				Action act = (Action) it.next();
				_output.writeUTF(act.getType());
				_output.writeUTF(act.getName());
				_output.writeInt(act.getParameterType());
				_output.writeBoolean(act.isInstantaneous());
			}
		} else
			_output.writeInt(0);

		if ( blockedActions != null ) {
			_output.writeInt(blockedActions.size());
			for ( Iterator it = blockedActions.iterator(); it.hasNext(); ) {
				Action act = (Action) it.next();
				_output.writeUTF(act.getType());
				_output.writeUTF(act.getName());
				_output.writeInt(act.getParameterType());
				_output.writeBoolean(act.isInstantaneous());
			}
		} else
			_output.writeInt(0);

		// Write properties
		if ( properties != null ) {
			// The count goes first so that read knows how many pairs follow; keys are cast to
			// String and values are sent through toString, so an Integer 100 arrives as the string
			// "100".
			_output.writeInt(properties.keySet().size());
			Set propnames = properties.keySet();
			for ( Iterator it = propnames.iterator(); it.hasNext(); ) {
				String key = (String) it.next();
				_output.writeUTF(key);
				_output.writeUTF((properties.get(key)).toString());
			}
		} else
			_output.writeInt(0);
	}

	/**
	 * @see Message#read(DataInput)
	 */
	public static Message read(DataInput _input) throws IOException {
		// No tag is read here, because Message.read has already consumed it.
		int handle = _input.readInt();
		String name = _input.readUTF();
		String type = _input.readUTF();
		double x = _input.readDouble();
		double y = _input.readDouble();

		// Read action sets
		int aux = _input.readInt();
		Set myUnblockedActions = new HashSet();
		for ( int i = 0; i < aux; i++ ) {
			String t = _input.readUTF();
			String n = _input.readUTF();
			int pt = _input.readInt();
			boolean inst = _input.readBoolean();
			myUnblockedActions.add(new Action(t, n, pt, inst));
		}

		aux = _input.readInt();
		Set myBlockedActions = new HashSet();
		for ( int i = 0; i < aux; i++ ) {
		    String t = _input.readUTF();
			String n = _input.readUTF();
			int pt = _input.readInt();
			boolean inst = _input.readBoolean();
			myBlockedActions.add(new Action(t, n, pt, inst));
		}
		
		// Read properties
		aux = _input.readInt();
		Map myProperties = new TreeMap();
		for ( int i = 0; i < aux; i++ ) {
			String propName = _input.readUTF();
			String propVal = _input.readUTF();
			myProperties.put(propName, propVal);
		}

		// The sets passed here already hold Action objects, so the constructor's conversion casts
		// each element back unchanged.
		return new UnitVisibleMessage(handle, name, type, x, y, myUnblockedActions, myBlockedActions, myProperties);
	}
}
