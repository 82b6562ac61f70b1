/*
 * Wraps an accepted socket in 16 KB buffered data streams and labels it with the client's role and
 * its id within that role. Bytes written to the output stream reach the client only after a flush,
 * which the output handler performs after every message. The input handler reads from one side and
 * the output handler writes to the other.
 */
package talderix.communication.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class ClientConnection {

	private Socket socket;

	private BufferedOutputStream out;

	private BufferedInputStream in;

	private DataInputStream data_in;

	private DataOutputStream data_out;

	private int id;

	private String role;

	public ClientConnection(Socket socket, String role, int id)
			throws IOException {

		this.socket = socket;
		this.id = id;
		this.role = role;

		// Any IOException from opening the socket streams goes to the caller,
		// NewClientListener.startGame.
		this.in = new BufferedInputStream(this.socket.getInputStream(),
				16384);
		this.out = new BufferedOutputStream(this.socket.getOutputStream(),
				16384);
		this.data_in = new DataInputStream(this.in);
		this.data_out = new DataOutputStream(this.out);

	}

	public int getId() {
		return this.id;
	}

	public String getRole() {
		return this.role;
	}

	public DataOutputStream getDataOutputStream() {
		return this.data_out;
	}

	public DataInputStream getDataInputStream() {
		return this.data_in;
	}

	/**
	 * Closes the socket, which ends any blocking read or write on its streams.
	 */
	public void close() {
		try {
			this.socket.close();
		} catch (IOException e) {
		}
	}

}
