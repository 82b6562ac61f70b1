/*
 * Reads messages from one client in a loop and passes each one by type to a Server call, always
 * adding the connection's role so the server knows which side acts. A failed read, an unknown
 * message type or an exception from the server ends in abortGame, which makes the parent handler
 * drop the client. Ping replies do not go to the server; they only wake the output handler's
 * pingSyncObject monitor.
 */
package talderix.communication.server;

import talderix.communication.messages.AbortActionMessage;
import talderix.communication.messages.AbortGameMessage;
import talderix.communication.messages.ActionMessage;
import talderix.communication.messages.ActionOnPositionMessage;
import talderix.communication.messages.ActionOnUnitMessage;
import talderix.communication.messages.ActionOnVoidMessage;
import talderix.communication.messages.Message;
import talderix.communication.messages.PingReplyMessage;
import talderix.communication.messages.StartGameMessage;
import talderix.server.core.Server;

/**
 * Part of TALDERIX's communication module. Responsible for properly handling the
 * messages that are sent to the server. Works in tight integration with the
 * ClientConnectionHandler class, which makes sure that there is a seperate
 * thread running for every connected client.
 */
public class DataInputExchangeHandler implements Runnable {

	private ClientConnection connection;

	private Server server;

	private ClientConnectionHandler i_am_working_for;

	private boolean disconnect;

	private DataOutputExchangeHandler DEHOutput;

	public DataInputExchangeHandler(ClientConnection connection,
			Server newServer, ClientConnectionHandler iAmWorkingFor,
			DataOutputExchangeHandler DEHOutput) {
		this.connection = connection;
		this.server = newServer;
		this.i_am_working_for = iAmWorkingFor;
		disconnect = false;
		this.DEHOutput = DEHOutput;
	}

	public void run() {
		Message m;
		// Runs until kill sets disconnect; Message.read blocks until a whole message has arrived
		// from the client.
		while (!disconnect) {
			try {
				m = Message.read(connection.getDataInputStream());
				handleMessage(m);
			} catch (Exception e) {
				// A failed read, for example from a closed socket, reports the connection as lost
				// and ends this thread at once.
				abortGame();
				break;
			}
			Thread.yield();
		}
	} // run

	private void handleMessage(Message m) {
		try {
			if (m instanceof PingReplyMessage)
				acknowledgePingReply();
			else if (m instanceof AbortGameMessage)
				abortGame();
			else if (m instanceof ActionOnVoidMessage) {
				// All three action kinds carry the unit id, unit handle and action handle; the
				// unit variant adds a target handle and the position variant adds x and y.
				ActionMessage am = (ActionOnVoidMessage) m;
				server.actionOnVoid(connection.getRole(), am.getId(), am
						.getHandle(), am.getActionHandle());

			} else if (m instanceof ActionOnUnitMessage) {
				ActionOnUnitMessage aoum = (ActionOnUnitMessage) m;
				server.actionOnUnit(connection.getRole(), aoum.getId(), aoum
						.getHandle(), aoum.getActionHandle(), aoum
						.getTargetHandle());
			} else if (m instanceof ActionOnPositionMessage) {
				ActionOnPositionMessage aopm = (ActionOnPositionMessage) m;
				server.actionOnPosition(connection.getRole(), aopm.getId(),
						aopm.getHandle(), aopm.getActionHandle(), aopm.getX(),
						aopm.getY());
			} else if (m instanceof AbortActionMessage) {
				ActionMessage am = (AbortActionMessage) m;
				server.abortAction(connection.getRole(), am.getId());
			} else if (m instanceof StartGameMessage) {
				// A StartGameMessage on this channel asks the server to send all of its data again
				// for this connection's role.
				server.resendAllData(connection.getRole());
			} else
				throw new Exception("Wrong message!");
		} catch (Exception e) {
			e.printStackTrace(System.out);
			// abortGame leads to kill, so the run loop exits after this message even though no
			// exception leaves handleMessage.
			abortGame();
		}
	}

	/**
	 * Wakes every thread waiting on the output handler's ping monitor; the lock must be held to
	 * call notifyAll.
	 */
	private void acknowledgePingReply() throws Exception {
		synchronized (DEHOutput.pingSyncObject) {
			// Stop the DEHOutput's ping job (it's used to break its wait())
			DEHOutput.pingSyncObject.notifyAll();
		}
	}

	public void abortGame() {
		// tell the parent that we are dead...
		i_am_working_for.connectionLost(connection.getRole(), connection
				.getId());
	}

	public void kill() {
		// Takes effect only after the current blocking read returns.
		disconnect = true;
	}
}
