/*
 * Runs a ClientAmbassador on a local port against a stub Server and drives it through real
 * sockets. The tests cover the lobby, the game phase and the release of roles and ids. The stub
 * returns a fixed 2 by 1 map and one icon, and records only actionOnPosition calls, in the calls
 * queue. Each Client connects to the port and is remembered in sockets, so closeClients can close
 * it after the test. Because the ambassador registers players on its own threads, tests wait for
 * its counts to change before asserting.
 */
package talderix.communication.server;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dimension;
import java.io.*;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import talderix.communication.messages.*;
import talderix.server.core.ReferenceHolder;
import talderix.server.core.Server;
import talderix.server.visibility.Point;

class ClientAmbassadorTest
{
	/**
	 * Filled from the ambassador's thread and read with a timeout by the test thread, hence a
	 * blocking queue.
	 */
	LinkedBlockingQueue calls = new LinkedBlockingQueue();

	List<Socket> sockets = new ArrayList<>();

	ClientAmbassador ambassador;

	int port;

	class TestServer implements Server
	{
		public byte[] getMap()
		{
			return new byte[] {1, 2, 3, 4, 5, 6};
		}

		public Dimension getMapSize()
		{
			return new Dimension(2, 1);
		}

		public Map getUnitTypeIcons()
		{
			return Map.of("tank", new byte[] {9});
		}

		public void actionOnVoid(String role, int id, int handle, String action)
		{
		}

		public void actionOnUnit(String role, int id, int handle, String action, int target)
		{
		}

		public void actionOnPosition(String role, int id, int handle, String action, double x, double y)
		{
			// Records the arguments as one space-separated line, such as "red 7 3 move 1.5 0.5",
			// so the test can compare the whole call at once.
			calls.add(role + " " + id + " " + handle + " " + action + " " + x + " " + y);
		}

		public void abortAction(String role, int id)
		{
		}

		public void resendAllData(String role)
		{
		}
	}

	class Client
	{
		/**
		 * Field initialisers run before the constructor body, so port must already have been set
		 * by startAmbassador.
		 */
		Socket socket = new Socket("127.0.0.1", port);

		DataInputStream in = new DataInputStream(socket.getInputStream());

		/**
		 * Output is buffered, so send must flush after each message or the ambassador would never
		 * see it.
		 */
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));

		Client() throws IOException
		{
			// A 5 second read timeout turns a missing reply into an exception instead of a hung
			// test.
			socket.setSoTimeout(5000);
			sockets.add(socket);
		}

		void send(Message message) throws IOException
		{
			message.write(out);
			out.flush();
		}

		Message read() throws IOException
		{
			return Message.read(in);
		}

		/**
		 * Joins the role and starts the game, then waits until the ambassador counts one more
		 * client of that role than before. The accept reply alone does not show that the client
		 * has been counted.
		 */
		Client start(String role) throws Exception
		{
			int before = ambassador.getNumberOfClients(role);
			send(new JoinAsRoleMessage(role));
			assertInstanceOf(AcceptConnectionMessage.class, read());
			send(new StartGameMessage());
			waitFor(() -> ambassador.getNumberOfClients(role) > before);
			return this;
		}
	}

	/**
	 * Polls up to 100 times with 50 ms pauses, about 5 seconds, then checks once more, so a
	 * condition that never held fails with "timed out".
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean(), "timed out");
	}

	@BeforeEach
	void startAmbassador() throws IOException
	{
		ReferenceHolder.err = new PrintWriter(System.err, true);
		ReferenceHolder.debug = new PrintWriter(Writer.nullWriter());
		// Binding port 0 lets the system pick a free port; the socket is closed again so the
		// ambassador can bind the same number.
		try (ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		// Per these tests, red admits a single client and god admits any number.
		ambassador = new ClientAmbassador(new Vector(List.of(new RoleDefinition("red", true), new RoleDefinition("god",
				false))), new TestServer(), port);
	}

	@AfterEach
	void closeClients() throws IOException
	{
		for (Socket socket : sockets)
			socket.close();
	}

	@Test
	void clientModuleRunsLobbyAndGameWithAnotherServer() throws Exception
	{
		Client red = new Client();
		red.send(new GetAvailableRolesMessage());
		// Before anyone joins, both roles are offered.
		assertEquals(Set.of("red", "god"), ((AvailableRolesMessage) red.read()).roles);
		red.send(new GetMapMessage());
		MapMessage map = (MapMessage) red.read();
		assertEquals(new Dimension(2, 1), map.size);
		assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, map.map);
		assertEquals(1, map.icons.size());
		assertArrayEquals(new byte[] {9}, (byte[]) map.icons.get("tank"));
		red.start("red");
		Client god = new Client();
		god.send(new GetAvailableRolesMessage());
		// With red taken, only god is still offered, and a second attempt at red is rejected.
		assertEquals(Set.of("god"), ((AvailableRolesMessage) god.read()).roles);
		god.send(new JoinAsRoleMessage("red"));
		assertInstanceOf(RejectConnectionMessage.class, god.read());
		god.start("god");
		// Connected clients are listed as role plus id, with ids counting from 0 within each role.
		assertEquals(Set.of("red0", "god0"), Set.of(ambassador.whoIsConnected().split(" ")));
		// An unknown role reports -1 rather than 0.
		assertEquals(-1, ambassador.getNumberOfClients("blue"));
		assertEquals(2, ambassador.getNumberOfClients());
		assertEquals(Set.of("god"), ambassador.rolesLeft());
		// The action reaches the stub with the sender's role put in front of the message's own
		// fields.
		red.send(new ActionOnPositionMessage(7, 3, "move", 1.5, 0.5));
		assertEquals("red 7 3 move 1.5 0.5", calls.poll(5, TimeUnit.SECONDS));
		// unitMoved goes only to red, while timeUpdate goes to both clients; red receives the two
		// in the order they were sent.
		ambassador.unitMoved("red", 7, 2, 0.5);
		ambassador.timeUpdate("12:30");
		UnitPositionUpdateMessage moved = (UnitPositionUpdateMessage) red.read();
		assertEquals(List.of(7, 2.0, 0.5), List.of(moved.handle, moved.x, moved.y));
		assertEquals("12:30", ((TimeUpdateMessage) red.read()).time);
		assertEquals("12:30", ((TimeUpdateMessage) god.read()).time);
	}

	@Test
	void mapUpdatesPackElevenBytesAndInvisiblePointsEightBytesAPoint() throws Exception
	{
		Client red = new Client().start("red");
		List points = List.of(new Point(1, 258), new Point(0x01020304, 0x05060708));
		ambassador.automatonsHaveState("red", points, List.of(new Color(0xFF102030, true), new Color(0x8090A0B0, true)));
		ambassador.automatonsInvisible("red", points);
		// Each update is 11 bytes: x and y as 4-byte big-endian ints, then the colour's red, green
		// and blue bytes with alpha dropped. Point (1, 258) gives 0,0,0,1 and 0,0,1,2, and
		// 0xFF102030 gives 0x10, 0x20, 0x30. The second colour's 0x90, 0xA0 and 0xB0 read as the
		// signed bytes -112, -96 and -80.
		assertArrayEquals(new byte[] {0, 0, 0, 1, 0, 0, 1, 2, 0x10, 0x20, 0x30, 1, 2, 3, 4, 5, 6, 7, 8, -112, -96, -80}, ((MapUpdatesMessage) red.read()).data);
		// Invisible points carry only x and y, 8 bytes each, in the order given.
		assertArrayEquals(new byte[] {0, 0, 0, 1, 0, 0, 1, 2, 1, 2, 3, 4, 5, 6, 7, 8}, ((MapPointsInvisibleMessage) red.read()).data);
	}

	@Test
	void uniqueRoleIsFreeAgainAfterLeavingAndLowestFreeIdIsReused() throws Exception
	{
		Client red = new Client().start("red");
		Client refused = new Client();
		refused.send(new JoinAsRoleMessage("red"));
		assertInstanceOf(RejectConnectionMessage.class, refused.read());
		// A client whose join was rejected has its connection closed once it tries to start, so
		// the next read hits end of stream.
		refused.send(new StartGameMessage());
		assertEquals(-1, refused.in.read());
		Client gone = new Client();
		// A disconnect from the lobby also ends the connection.
		gone.send(new DisconnectMessage());
		assertEquals(-1, gone.in.read());
		Client first = new Client().start("god");
		new Client().start("god");
		assertEquals(Set.of("red0", "god0", "god1"), Set.of(ambassador.whoIsConnected().split(" ")));
		// Aborting the game ends red's connection as well.
		red.send(new AbortGameMessage());
		assertEquals(-1, red.in.read());
		first.socket.close();
		// A socket closed from the client side is noticed asynchronously. The test therefore waits
		// until red is accepted again and only one god remains.
		waitFor(() -> ambassador.acceptRole("red") && ambassador.getNumberOfClients("god") == 1);
		// With god0 gone and god1 still present, the lowest free id, 0, is handed out again.
		assertEquals(0, ambassador.getAvailableId("god"));
		new Client().start("god");
		assertEquals(Set.of("god0", "god1"), Set.of(ambassador.whoIsConnected().split(" ")));
	}
}
