/*
 * Sends one client's outgoing messages on its own thread by draining a MessageQueue. Producers add
 * a message while holding the queue's monitor and then notify. The run loop waits while the queue
 * is empty, takes one message under the lock, and writes and flushes it after releasing the lock,
 * so adding messages never waits on the socket. A write error reports connectionLost to the parent
 * and ends the thread.
 */
package talderix.communication.server;

import talderix.communication.messages.Message;
import talderix.communication.messages.MessageQueue;
import talderix.communication.messages.MessageType;
import talderix.server.core.ReferenceHolder;
import talderix.server.core.Server;

/**
 * Part of TALDERIX's communication module. Responsible for properly sending the
 * messages that go from the server to the client. Works in tight integration
 * with the ClientConnectionHandler class, which makes sure that there is a
 * seperate thread running for every connected client.
 */
public class DataOutputExchangeHandler implements Runnable {

	/**
	 * Monitor shared with DataInputExchangeHandler. It is created with new Boolean, so it is a
	 * distinct object and not the shared Boolean.TRUE instance.
	 */
	public Boolean pingSyncObject;

	private MessageQueue messages_to_send;

	private ClientConnection connection;

	private Server server;

	private ClientConnectionHandler i_am_working_for;

	private boolean disconnect;

	/**
	 * Create a DataOutputExchangeHandler which works on the specified Client
	 * (connection)
	 */
	public DataOutputExchangeHandler(MessageQueue newQueue,
			ClientConnection newConnection, Server newServer,
			ClientConnectionHandler iAmWorkingFor) {
		messages_to_send = newQueue;
		connection = newConnection;
		server = newServer;
		i_am_working_for = iAmWorkingFor;
		disconnect = false;
		pingSyncObject = new Boolean(true);
	}

	/**
	 * Add a message to the queue of messages to be sent, and wake up the
	 * sending thread so it knows something is waiting to be dealt with.
	 */
	public void addMessageToQueue(Message m) {
		synchronized (messages_to_send) {
			messages_to_send.add(m);
			messages_to_send.notifyAll();
		}
	}

	public void run() {
		Message m;
		while (!disconnect) {
			try {
				m = null;
				synchronized (messages_to_send) {
					// Checked with if rather than while, so get may run after a wake-up; the null
					// check below skips sending when it yields nothing, as after kill.
					if (messages_to_send.isEmpty() && !disconnect)
						messages_to_send.wait();
					m = messages_to_send.get();
				}
				if (m != null)
					sendMessage(m);
				Thread.yield();
			} catch (Exception e) {
				// Only this client's connection is dropped; the exception does not leave the
				// thread.
				ReferenceHolder.debug
						.println("Exception occurred while sending message to client:");
				e.printStackTrace(ReferenceHolder.debug);
				ReferenceHolder.debug
						.println("The client was disconnected, but the server is unharmed.");
				// tell the parent that we are dead...
				i_am_working_for.connectionLost(connection.getRole(),
						connection.getId());
				break;
			}
		}
	} // run

	public void abortGame() {
		// tell the parent that we are dead...
		i_am_working_for.connectionLost(connection.getRole(), connection
				.getId());
	}

	public void kill() {
		synchronized (messages_to_send) {
			disconnect = true;
			messages_to_send.notifyAll();
		}
	}

	/**
	 * Flushes after every message because the 16 KB buffered stream would otherwise hold small
	 * messages back.
	 */
	private void sendMessage(Message m) throws Exception {
		m.write(connection.getDataOutputStream());
		connection.getDataOutputStream().flush();
	}

	@SuppressWarnings("unused")
	private void ping() throws Exception {
		// Ping + flush
		connection.getDataOutputStream().writeInt(MessageType.Ping);
		connection.getDataOutputStream().flush();
		// Wait for the ping reply to confirm everything is alright
		synchronized (pingSyncObject) {
			pingSyncObject.wait();
		} // synchronized
	}
}
