/*
 * Accepts clients one at a time on a ServerSocket and runs the lobby handshake on this thread
 * before handing each socket over. A client may ask for the free roles and the map, request a
 * role, and finally send StartGameMessage. At that point the socket is wrapped as a
 * ClientConnection and registered with the ClientAmbassador, which starts its threads. Because the
 * handshake runs inline, the next client waits until the current one starts or disconnects. The
 * stream fields are replaced by each accept, and a client that leaves the lobby unregistered is
 * hung up.
 */
package talderix.communication.server;

import talderix.communication.messages.AcceptConnectionMessage;
import talderix.communication.messages.AvailableRolesMessage;
import talderix.communication.messages.DisconnectMessage;
import talderix.communication.messages.GetAvailableRolesMessage;
import talderix.communication.messages.GetMapMessage;
import talderix.communication.messages.JoinAsRoleMessage;
import talderix.communication.messages.MapMessage;
import talderix.communication.messages.Message;
import talderix.communication.messages.RejectConnectionMessage;
import talderix.communication.messages.StartGameMessage;
import talderix.server.core.ReferenceHolder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

class NewClientListener implements Runnable {

	private DataInputStream data_in;

	private DataOutputStream data_out;

	private ClientAmbassador started_by;

	private ServerSocket server;

	public NewClientListener(ClientAmbassador c, int port) throws IOException {
		super();
		started_by = c;

		try {
			server = new ServerSocket(port);
		} catch (IOException e) {
			ReferenceHolder.err
					.println("NewClientListener(): Could not create ServerSocket");
			// Rethrown so that the ClientAmbassador constructor can log that listening failed.
			throw e; // sort of re-fire, since creating a new socket is not
						// possible
		}
	}

	public void run() {
		boolean proceed;
		Message m;

		// Never ends; any exception abandons only the current handshake and returns to accept the
		// next client.
		while (true) {
			String role = null;
			Socket connection = null;
			try {
				connection = accept();
				// A failed accept leaves no streams of this client, so there is no handshake.
				proceed = (connection != null);

				while (proceed) {
					// Flushing before each read makes sure the previous reply has been sent before
					// blocking on the next request.
					data_out.flush();

					m = Message.read(data_in);
					if (m instanceof DisconnectMessage) {
						// bye client
						proceed = false;
						hangUp(connection);
					} else if (m instanceof GetAvailableRolesMessage) {
						// send which roles are available
						new AvailableRolesMessage(started_by.rolesLeft())
								.write(data_out);
					} else if (m instanceof JoinAsRoleMessage) {
						// connect to a role
						String requested = ((JoinAsRoleMessage) m).role;
						// The role is remembered only when accepted; a rejected request clears it,
						// so a later StartGameMessage registers nothing.
						if (connectToGame(connection, requested)) {
							role = requested;
						} else {
							role = null;
						}
					} else if (m instanceof GetMapMessage) {
						new MapMessage(started_by.getMapSize(),
								started_by.getMap(), started_by
										.getUnitTypeIcons()).write(data_out);
					} else if (m instanceof StartGameMessage) {
						// start the game
						startGame(connection, role);
						// The handshake ends here whether or not the client was registered; from
						// then on the client's own threads use the socket.
						proceed = false;
					} else {
						throw new Exception("Wrong message!");
					}
				}
			} catch (Exception e) {
				/* something went wrong, hang up */
				hangUp(connection);
			}
		}
	}

	public Socket accept() {
		Socket s = null;

		try {
			s = server.accept();
			// Disables Nagle's algorithm so that small game messages are sent without delay.
			// Returns null if accept or stream setup fails.
			s.setTcpNoDelay(true);
			data_in = new DataInputStream(s.getInputStream());
			data_out = new DataOutputStream(s.getOutputStream());
		} catch (Exception e) {
			hangUp(s);
			s = null; // for clarity
		}

		return s;
	}

	private boolean connectToGame(Socket connection, String role)
			throws Exception {
		// The accept or reject reply is written before returning, so the client learns the outcome
		// at once.
		boolean result = started_by.acceptRole(role);
		if (result) {
			new AcceptConnectionMessage().write(data_out);
		} else {
			new RejectConnectionMessage().write(data_out);
		}
		return result;
	}

	private void startGame(Socket connection, String role) {
		if (role == null) {
			// A client that starts without an accepted role is not registered, and is hung up.
			hangUp(connection);
			return;
		}
		try {
			// The id is the role's lowest free id, or -1 once all 1000 ids are in use. Any failure
			// while registering is swallowed.
			int id = started_by.getAvailableId(role);
			// make a new client's connection identifier
			ClientConnection c = new ClientConnection(connection, role, id);
			started_by.addClient(c);
		} catch (Exception e) {
			hangUp(connection);
		}
	}

	/**
	 * Closes the socket of a client whose handshake ended without registering it.
	 */
	private void hangUp(Socket connection) {
		try {
			connection.close();
		} catch (Exception e) {
			// no socket, or already closed
		}
	}

}
