/*
 * Gives one connected client a reader and a writer thread. Server messages queued through
 * sendMessage are written by the output handler, and the input handler passes the client's
 * requests to the Server. When either handler's stream fails it calls connectionLost, which takes
 * the client out of its RoleConnection, stops both handlers and closes the socket.
 */
package talderix.communication.server;

import talderix.communication.messages.Message;
import talderix.communication.messages.MessageQueue;
import talderix.server.core.Server;

/**
 * 
 * Makes sure that for every connected client two (2) threads exist: one for
 * listening to incoming messages, and one for sending outgoing messages. A
 * <code>ClientConnectionHandler</code> takes a <code>ClientConnection</code>,
 * and uses that to enable the required communication
 */
public class ClientConnectionHandler {

	private ClientConnection connection;

	private RoleConnection roleconnection;

	private DataOutputExchangeHandler DEHOutput;

	private DataInputExchangeHandler DEHInput;

	private Thread outputThread;

	private Thread inputThread;

	public ClientConnectionHandler(ClientConnection new_connection,
			Server newServer, RoleConnection roleconnection) {
		connection = new_connection;
		this.roleconnection = roleconnection;
		DEHOutput = new DataOutputExchangeHandler(new MessageQueue(),
				connection, newServer, this);
		outputThread = new Thread(DEHOutput, "DataOutputExchangeHandler thread");
		// The input handler gets the output handler so that a ping reply can wake a thread waiting
		// on its pingSyncObject.
		DEHInput = new DataInputExchangeHandler(connection, newServer, this,
				DEHOutput);
		inputThread = new Thread(DEHInput, "DataInputExchangeHandler thread");
	}

	/**
	 * Get an exposed handle to the underlying ClientConnection
	 */
	public ClientConnection getClientConnection() {
		return connection;
	}

	/**
	 * This method starts the two threads that handle the actual communication
	 * between TALDERIX server and connected client
	 */
	public void startThreads() {
		// Threads are created in the constructor but started only here, after RoleConnection.add
		// has already stored this handler, so an early disconnect can find and remove it.
		inputThread.start();
		outputThread.start();
	}

	/**
	 * Queue a message to be sent to the client by the output thread.
	 */
	public void sendMessage(Message m) {
		DEHOutput.addMessageToQueue(m);
	}

	/**
	 * The client has disconnected, so remove it from its RoleConnection and
	 * stop the threads.
	 */
	public void connectionLost(String role, int id) {
		roleconnection.remove(this);
		// kill sets the flags and wakes the output thread's wait; closing the socket ends the
		// input thread's blocking read.
		DEHInput.kill();
		DEHOutput.kill();
		connection.close();
	}

}
