/*
 * Holds the ClientConnectionHandlers of one role and fans each message out to all of them;
 * ClientAmbassador keeps one instance per role. Handlers are added when a client starts a game and
 * remove themselves when they disconnect, under the same lock as the loops over them. Ids are
 * unique only within a role.
 */
package talderix.communication.server;

import talderix.communication.messages.Message;
import talderix.server.core.Server;

import java.util.Vector;

/**
 * A class that stores information about a role, and its connected clients.
 */
public class RoleConnection {

	private Vector clients = new Vector();

	private String role_name;

	private Server server;

	public RoleConnection(String name, Server server) {
		role_name = new String(name);
		this.server = server;
	}

	public int getNumberOfClients() {
		return clients.size();
	}

	/**
	 * Marks the ids held by current clients in a 1000-slot table and returns the first free slot.
	 * Example: clients with ids 0, 1 and 3 give 2. The result is -1 when all 1000 slots are taken.
	 */
	public synchronized int getAvailableId() {
		final int maxIds = 1000; // Supports a maximum of 1000 concurrent
									// clients
		int result = -1;
		boolean[] idRanges = new boolean[maxIds];

		// Mark all maxIds ids as available
		for (int i = 0; i < maxIds; i++) {
			idRanges[i] = true;
		}

		// Register all non-available IDs in the array
		for (int i = 0; i < clients.size(); i++) {
			idRanges[((ClientConnectionHandler) clients.get(i))
					.getClientConnection().getId()] = false;
		}

		// Finally, find the first available using the array above
		for (int i = 0; i < maxIds; i++) {
			if (idRanges[i]) {
				result = i;
				break;
			}
		}
		return result;
	}

	public void add(ClientConnection client) {
		ClientConnectionHandler cch = new ClientConnectionHandler(client,
				server, this);
		// Stored before its threads start, so a disconnect during startup can still remove it.
		clients.add(cch);
		cch.startThreads();
	}

	public synchronized void remove(ClientConnectionHandler clientconnectionhandler) {
		clients.remove(clientconnectionhandler);
	}

	public synchronized String whoIsConnected() {
		String res = "";
		for (int i = 0; i < clients.size(); i++) {
			ClientConnection c = ((ClientConnectionHandler) clients.get(i))
					.getClientConnection();
			// Produces entries such as "red0 red2 ", role name then id, each followed by a space.
			res += c.getRole() + Integer.toString(c.getId()) + " ";
		}
		return res;
	}

	/**
	 * Each handler only queues the message, so the loop never waits on a client's network.
	 */
	public synchronized void sendMessage(Message message) {
		for (int i = 0; i < clients.size(); i++) {
			((ClientConnectionHandler) clients.get(i)).sendMessage(message);
		}
	}
}
