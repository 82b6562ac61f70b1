/*
 * Implements the server's Client interface by turning each server callback into a message object
 * and sending it to every client connected under the named role. The constructor builds one
 * RoleConnection per RoleDefinition, keyed by role name. It also caches the map bytes and size
 * from the server and starts a NewClientListener thread on the given port. During each client's
 * handshake that listener calls acceptRole, rolesLeft, getMap, getAvailableId and addClient. Role
 * definitions are kept twice: the Vector keeps the uniqueness flags and the Hashtable finds the
 * live connections. The per-role send methods expect a role name that was passed to the
 * constructor.
 */
package talderix.communication.server;

import talderix.communication.messages.ActionBlockedMessage;
import talderix.communication.messages.ActionCompletedMessage;
import talderix.communication.messages.ActionFailedMessage;
import talderix.communication.messages.MapPointInvisibleMessage;
import talderix.communication.messages.MapPointsInvisibleMessage;
import talderix.communication.messages.MapUpdateMessage;
import talderix.communication.messages.MapUpdatesMessage;
import talderix.communication.messages.TimeUpdateMessage;
import talderix.communication.messages.UnitDeletedMessage;
import talderix.communication.messages.UnitDestroyedMessage;
import talderix.communication.messages.UnitMessageMessage;
import talderix.communication.messages.UnitPositionUpdateMessage;
import talderix.communication.messages.UnitPropertyUpdateMessage;
import talderix.communication.messages.UnitVisibleMessage;
import talderix.server.core.ActionDefinition;
import talderix.server.core.Client;
import talderix.server.core.ReferenceHolder;
import talderix.server.core.Server;
import talderix.server.visibility.Point;

import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * TALDERIX's client/server module. Allows the server to work with TALDERIX's internal
 * communication mechanism, so you can easily 'plug in' your server of choice.
 * All you need to do is to learn how to use <code>ClientAmbassador</code>,
 * 'create' it, and use the methods available to 'instruct' the clients as
 * needed.
 */
public class ClientAmbassador implements Client {

	/**
	 * Maps each role name to the RoleConnection that holds the clients currently playing that
	 * role.
	 */
	private Hashtable roles;

	/**
	 * The RoleDefinitions this ambassador was built with, consulted for uniqueness when a client
	 * asks to join.
	 */
	private Vector roledefs;

	private Server server;

	/**
	 * Fetched once at construction and handed to every client that asks for the map during its
	 * handshake.
	 */
	private byte[] initialMapRGB;

	private Dimension mapSize;

	public ClientAmbassador(Vector roles, Server server, int port)
			throws IOException {
		this.server = server;
		// The Vector constructor copies the caller's list, so later changes to that list do not
		// alter the accepted roles.
		this.roledefs = new Vector(roles);
		// create a hashtable with the roles
		this.roles = new Hashtable(roledefs.size());
		for (int i = 0; i < roledefs.size(); i++) {
			RoleDefinition rd = (RoleDefinition) roledefs.get(i);
			// If two definitions share a name, the later put replaces the earlier RoleConnection,
			// leaving one connection for that name.
			this.roles.put(rd.role(), new RoleConnection(rd.role(), server));
		}
		// get map and size from server
		initialMapRGB = server.getMap();
		mapSize = server.getMapSize();
		// start client listener
		try {
			// If the port cannot be bound, the error is logged and passed on to the caller.
			NewClientListener ncl = new NewClientListener(this, port);
			new Thread(ncl, "Client listener").start();
		} catch (IOException e) {
			ReferenceHolder.err
					.println("ClientAmbassador(): Could not create NewClientListener");
			throw e;
		}

	}

	/**
	 * Returns -1 for an unknown role, so callers can tell it apart from a known role with zero
	 * clients.
	 */
	public int getNumberOfClients(String role) {
		int result;
		if (roles.containsKey(role)) {
			RoleConnection rc = (RoleConnection) roles.get(role);
			result = rc.getNumberOfClients();
		} else {
			result = -1;
		}
		return result;
	}

	/**
	 * Sums the client counts of every role, so a client is counted once under the role it joined.
	 */
	public int getNumberOfClients() {
		int result = 0;
		Enumeration values = roles.elements();
		while (values.hasMoreElements()) {
			RoleConnection rc = (RoleConnection) values.nextElement();
			result += rc.getNumberOfClients();
		}
		return result;
	}

	/**
	 * Delegates to the role's RoleConnection, which hands out the lowest id not used by a current
	 * client of that role.
	 */
	public int getAvailableId(String role) {
		return ((RoleConnection) roles.get(role)).getAvailableId();
	}

	public Dimension getMapSize() {
		return mapSize;
	}

	public byte[] getMap() {
		return initialMapRGB;
	}

	public Map getUnitTypeIcons() {
		return server.getUnitTypeIcons();
	}

	/**
	 * Adding the client to its RoleConnection also creates and starts that client's reader and
	 * writer threads.
	 */
	public void addClient(ClientConnection client) {
		((RoleConnection) roles.get(client.getRole())).add(client);
	}

	/**
	 * A known non-unique role is always accepted; a unique role is accepted only while nobody
	 * holds it. For example, a unique role with one connected client gives false, and it gives
	 * true again after that client disconnects.
	 */
	public boolean acceptRole(String role) {
		boolean result;
		if (!roles.containsKey(role))
			result = false;
		else {
			result = false;
			for (int i = 0; i < roledefs.size(); i++) {
				if (role.equals(((RoleDefinition) roledefs.get(i)).role())) {
					result = true;
					if (((RoleDefinition) roledefs.get(i)).isUnique()) {
						RoleConnection rc = (RoleConnection) roles.get(role);
						result = (rc.getNumberOfClients() == 0);
					}
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Concatenates each role's entries, which RoleConnection formats as role name plus id plus a
	 * space.
	 */
	public String whoIsConnected() {
		String result = "";
		Enumeration elems = roles.elements();
		while (elems.hasMoreElements()) {
			result += ((RoleConnection) elems.nextElement()).whoIsConnected();
		}
		return result;
	}

	/**
	 * Reuses acceptRole, so the result holds every non-unique role and only those unique roles
	 * that are still free.
	 */
	public Set rolesLeft() {
		Set result = new HashSet();
		for (int i = 0; i < roledefs.size(); i++) {
			if (acceptRole(((RoleDefinition) roledefs.get(i)).role())) {
				result.add(((RoleDefinition) roledefs.get(i)).role());
			}
		}
		return result;
	}

	/**
	 * Does nothing here; a lost client is removed by its own ClientConnectionHandler instead.
	 */
	public void connectionLost(String role, int id) {
	}

	public void unitVisible(String role, int handle, String name, String type,
			double x, double y, Set unblockedActions, Set blockedActions, Map properties) {
		UnitVisibleMessage uvm = new UnitVisibleMessage(handle, name, type, x, y,
				unblockedActions, blockedActions, properties);
		((RoleConnection) roles.get(role)).sendMessage(uvm);
	}

	/**
	 * A unit going out of sight is sent as a UnitDeletedMessage, while unitDeleted below sends a
	 * UnitDestroyedMessage.
	 */
	public void unitInvisible(String role, int unit_id) {
		UnitDeletedMessage udm = new UnitDeletedMessage(unit_id);
		((RoleConnection) roles.get(role)).sendMessage(udm);
	}

	public void unitDeleted(String role, int unit_id) {
		UnitDestroyedMessage udm = new UnitDestroyedMessage(unit_id);
		((RoleConnection) roles.get(role)).sendMessage(udm);
	}

	public void unitMoved(String role, int unit_id, double toX, double toY) {
		UnitPositionUpdateMessage upum = new UnitPositionUpdateMessage(unit_id,
				toX, toY);
		((RoleConnection) roles.get(role)).sendMessage(upum);
	}

	public void unitPropertyChanged(String role, int unit_id, String prop,
			String value) {
		UnitPropertyUpdateMessage upum = new UnitPropertyUpdateMessage(unit_id,
				prop, value);
		((RoleConnection) roles.get(role)).sendMessage(upum);
	}

	public void unitActionBlocked(String role, int unit_id, ActionDefinition ad,
			boolean blocked) {
		ReferenceHolder.debug
				.println("unitActionBlocked(" + role + ", " + unit_id + ", "
						+ ad + ", " + blocked + ")");
		// Only the action's name, description and argument type go to the client, together with
		// the blocked flag.
		ActionBlockedMessage abm = new ActionBlockedMessage(unit_id, ad
				.getName(), ad.getDescription(), ad.getArgumentType(), blocked);
		((RoleConnection) roles.get(role)).sendMessage(abm);
	}

	public void automatonHasState(String role, int x, int y, int automatonColor) {
		MapUpdateMessage mum = new MapUpdateMessage(x, y, automatonColor);
		((RoleConnection) roles.get(role)).sendMessage(mum);
	}

	public void automatonInvisible(String role, int x, int y) {
		MapPointInvisibleMessage mpim = new MapPointInvisibleMessage(x, y);
		((RoleConnection) roles.get(role)).sendMessage(mpim);
	}

	public void actionCompleted(String role, int action_handle) {
		ActionCompletedMessage acm = new ActionCompletedMessage(action_handle);
		((RoleConnection) roles.get(role)).sendMessage(acm);
	}

	public void actionFailed(String role, int action_handle) {
		ActionFailedMessage afm = new ActionFailedMessage(action_handle);
		((RoleConnection) roles.get(role)).sendMessage(afm);
	}

	/**
	 * Packs each point as 11 bytes: big-endian x, then big-endian y, then the low three bytes of
	 * the colour, so the alpha is dropped. The Colors are paired with the locations by
	 * position. Example: point (1, 258) with RGB 0xFF102030 gives 00 00 00 01, 00 00 01 02, 10 20
	 * 30. An empty list gives an empty array.
	 */
	public void automatonsHaveState(String role, List locations, List colors) {
		// 11 bytes per point: x (4), y (4), RGB color (3)
		byte[] message = new byte[11 * locations.size()];
		Iterator iteratorLocation = locations.iterator();
		Iterator iteratorColors = colors.iterator();
		Point p;
		int color;
		int i = 0;
		while (iteratorLocation.hasNext()) {
			p = (Point) iteratorLocation.next();
			color = ((Color) iteratorColors.next()).getRGB();
			message[11 * i + 0] = (byte) (p.x >> 24);
			message[11 * i + 1] = (byte) (p.x >> 16);
			message[11 * i + 2] = (byte) (p.x >> 8);
			message[11 * i + 3] = (byte) (p.x);
			message[11 * i + 4] = (byte) (p.y >> 24);
			message[11 * i + 5] = (byte) (p.y >> 16);
			message[11 * i + 6] = (byte) (p.y >> 8);
			message[11 * i + 7] = (byte) (p.y);
			message[11 * i + 8] = (byte) (color >> 16);
			message[11 * i + 9] = (byte) (color >> 8);
			message[11 * i + 10] = (byte) (color);
			i++;
		}
		MapUpdatesMessage mum = new MapUpdatesMessage(message);
		((RoleConnection) roles.get(role)).sendMessage(mum);
	}

	/**
	 * Uses the same big-endian x and y layout as automatonsHaveState but without colour, so each
	 * point takes 8 bytes.
	 */
	public void automatonsInvisible(String role, List invisible) {
		byte[] message = new byte[8 * invisible.size()];
		int i = 0;
		Iterator it = invisible.iterator();
		Point p;
		while (it.hasNext()) {
			p = (Point) it.next();
			message[8 * i + 0] = (byte) (p.x >> 24);
			message[8 * i + 1] = (byte) (p.x >> 16);
			message[8 * i + 2] = (byte) (p.x >> 8);
			message[8 * i + 3] = (byte) (p.x);
			message[8 * i + 4] = (byte) (p.y >> 24);
			message[8 * i + 5] = (byte) (p.y >> 16);
			message[8 * i + 6] = (byte) (p.y >> 8);
			message[8 * i + 7] = (byte) (p.y);
			i++;
		}
		MapPointsInvisibleMessage mpim = new MapPointsInvisibleMessage(message);
		((RoleConnection) roles.get(role)).sendMessage(mpim);
	}

	public void unitMessage(String role, int unitId, String message) {
		UnitMessageMessage message_to_send = new UnitMessageMessage(unitId,
				message);
		((RoleConnection) roles.get(role)).sendMessage(message_to_send);
	}

	/**
	 * The time is the only update sent to every role; all other callbacks go to one named role.
	 */
	public void timeUpdate(String hhmm) {
		Iterator i = roles.values().iterator();
		TimeUpdateMessage m = new TimeUpdateMessage(hhmm);
		while (i.hasNext()) {
			((RoleConnection) i.next()).sendMessage(m);
		}
	}

}
