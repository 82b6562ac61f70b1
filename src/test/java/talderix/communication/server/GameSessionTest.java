/*
 * Plays the example game against a real server process started through StartServerTest helpers,
 * talking to it only through the socket protocol. Each test gets a fresh server on a free port and
 * waits for its ready line in the output file. Afterwards the server is killed and the client
 * sockets are closed. The Client helper either asks, writing one message and taking the next one
 * read as the reply, or awaits, reading and dropping messages until one matches. Tests cover the
 * lobby, what red sees at start, moving a unit, refused actions, and that leaving frees the red
 * role.
 */
package talderix.communication.server;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.io.*;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import talderix.client.Action;
import talderix.communication.messages.*;
import talderix.server.startup.StartServerTest;

public class GameSessionTest
{
	Process server;
	int port;
	List<Socket> sockets = new ArrayList<>();

	class Client
	{
		Socket socket = new Socket("127.0.0.1", port);
		DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());

		Client() throws IOException
		{
			socket.setSoTimeout(5000);
			sockets.add(socket);
		}

		/**
		 * Takes the very next message as the reply, so it is used for lobby requests; game tests
		 * read with await instead.
		 */
		Message ask(Message m) throws IOException
		{
			m.write(out);
			return Message.read(in);
		}

		Set roles() throws IOException
		{
			return ((AvailableRolesMessage) ask(new GetAvailableRolesMessage())).roles;
		}

		/**
		 * The deadline is checked only between reads, and each read can block up to the 5 second
		 * socket timeout. A silent server therefore ends the test with a SocketTimeoutException
		 * rather than the fail message.
		 */
		Message await(Predicate<Message> wanted) throws IOException
		{
			for(long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end;)
			{
				Message m = Message.read(in);
				if(wanted.test(m))
					return m;
			}
			// fail always throws; its generic return type only lets it stand as the return value.
			return fail("the awaited message did not come");
		}
	}

	@BeforeEach
	void start(@TempDir Path dir) throws Exception
	{
		port = StartServerTest.freePort();
		Path out = dir.resolve("out");
		server = StartServerTest.start(out, "-gamedir", "games/example", "-port", "" + port);
		// Blocks until the server has written this line, so no client connects too early.
		StartServerTest.await(out, "Server is ready");
	}

	@AfterEach
	void stop() throws IOException
	{
		for(Socket s: sockets)
			s.close();
		server.destroyForcibly();
	}

	/**
	 * The StartGameMessage is written without waiting for any reply.
	 */
	Client join(Client c, String role) throws IOException
	{
		assertInstanceOf(AcceptConnectionMessage.class, c.ask(new JoinAsRoleMessage(role)));
		new StartGameMessage().write(c.out);
		return c;
	}

	@Test
	void lobby() throws Exception
	{
		Client a = new Client();
		assertEquals(Set.of("red", "blue", "observer"), a.roles());
		// A role the game does not define is rejected, and the same client can still join another
		// role.
		assertInstanceOf(RejectConnectionMessage.class, a.ask(new JoinAsRoleMessage("green")));
		assertInstanceOf(AcceptConnectionMessage.class, a.ask(new JoinAsRoleMessage("red")));
		MapMessage map = (MapMessage) a.ask(new GetMapMessage());
		assertEquals(new Dimension(32, 24), map.size);
		// Three bytes per cell: 32 × 24 cells give 2304 bytes.
		assertEquals(32 * 24 * 3, map.map.length);
		// The first cell's colour is 0,160,0; bytes 30 to 32 belong to the eleventh cell, whose
		// colour is 0,0,255.
		assertArrayEquals(new byte[] {0, (byte) 160, 0}, Arrays.copyOfRange(map.map, 0, 3));
		assertArrayEquals(new byte[] {0, 0, (byte) 255}, Arrays.copyOfRange(map.map, 30, 33));
		// The icon is the image file's bytes unchanged, and soldier is the only type with an icon.
		assertArrayEquals(Files.readAllBytes(Path.of("games/example/images/soldier.png")), (byte[]) map.icons.get("soldier"));
		assertEquals(1, map.icons.size());
		new StartGameMessage().write(a.out);
		Client b = new Client();
		assertEquals(Set.of("blue", "observer"), b.roles());
		assertInstanceOf(RejectConnectionMessage.class, b.ask(new JoinAsRoleMessage("red")));
		// observer can be joined twice, unlike red.
		join(b, "observer");
		join(new Client(), "observer");
	}

	@Test
	void seesGame() throws Exception
	{
		Client red = join(new Client(), "red");
		new StartGameMessage().write(red.out);
		Map<Object, Message> got = new HashMap<>();
		red.await(m -> {
			// Unit messages are keyed by handle and every other message by its class, so a later
			// message of the same kind replaces an earlier one.
			got.put(m instanceof UnitVisibleMessage u ? u.handle : m.getClass(), m);
			// Waits until units 1 to 4, a map update and a time update have all arrived.
			return got.keySet().containsAll(List.of(1, 2, 3, 4, MapUpdatesMessage.class, TimeUpdateMessage.class));
		});
		assertUnit(got.get(1), "Red Scout", 3.5, 4.5, Set.of("move", "attack", "ignite"), Map.of("health", "100", "speed", "1.0", "rank", "private"));
		assertUnit(got.get(2), "Red Guard", 18.5, 10.5, Set.of("move", "attack", "ignite"), Map.of("health", "100", "speed", "1.0", "rank", "sergeant"));
		// Enemy units are visible to red but offer no actions; Blue Guard also shows no
		// properties, while Blue Scout does.
		assertUnit(got.get(3), "Blue Guard", 20.5, 12.5, Set.of(), Map.of());
		assertUnit(got.get(4), "Blue Scout", 27.5, 20.5, Set.of(), Map.of("health", "100", "speed", "1.0", "rank", "private"));
		// ISO-8859-1 maps each byte to exactly one char, so contains works as a search for a byte
		// sequence.
		String cells = new String(((MapUpdatesMessage) got.get(MapUpdatesMessage.class)).data, "ISO-8859-1");
		// This is the 11-byte record for cell x 3, y 4 with colour 0,160,0.
		assertTrue(cells.contains(new String(new byte[] {0, 0, 0, 3, 0, 0, 0, 4, 0, (byte) 160, 0}, "ISO-8859-1")));
		assertTrue(((TimeUpdateMessage) got.get(TimeUpdateMessage.class)).time.matches("08:\\d\\d"));
	}

	void assertUnit(Message m, String name, double x, double y, Set actions, Map properties)
	{
		UnitVisibleMessage u = (UnitVisibleMessage) m;
		assertEquals(List.of(name, "soldier", x, y), List.of(u.name, u.type, u.x, u.y));
		// Only the action type strings are compared, not the whole Action objects.
		assertEquals(actions, u.unblockedActions.stream().map(a -> ((Action) a).getType()).collect(Collectors.toSet()));
		assertEquals(Set.of(), u.blockedActions);
		assertEquals(properties, u.properties);
	}

	@Test
	void movesUnit() throws Exception
	{
		Client red = join(new Client(), "red");
		new ActionOnPositionMessage(1, 77, "move", 5.5, 4.5).write(red.out);
		List<Double> steps = new ArrayList<>();
		red.await(m -> {
			// Records x for each position update of unit 1 along y 4.5 until action 77 completes.
			// From x 3.5, one step per cell gives 4.5, then 5.5.
			if(m instanceof UnitPositionUpdateMessage u && u.handle == 1 && u.y == 4.5)
				steps.add(u.x);
			return m instanceof ActionCompletedMessage c && c.handle == 77;
		});
		assertEquals(List.of(4.5, 5.5), steps);
	}

	@Test
	void rejectsActions() throws Exception
	{
		Client red = join(new Client(), "red");
		// Five requests are answered in order. 80 moves the Blue Guard, and 81 names an action
		// soldiers lack. 82 ignites, and 83 ignites again after 82 has blocked ignite. 84 attacks
		// a handle no unit has.
		new ActionOnPositionMessage(3, 80, "move", 20.5, 13.5).write(red.out);
		new ActionOnVoidMessage(1, 81, "fly").write(red.out);
		new ActionOnVoidMessage(1, 82, "ignite").write(red.out);
		new ActionOnVoidMessage(1, 83, "ignite").write(red.out);
		new ActionOnUnitMessage(1, 84, "attack", 99).write(red.out);
		List<String> answers = new ArrayList<>();
		red.await(m -> {
			if(m instanceof ActionFailedMessage f)
				answers.add("failed " + f.handle);
			if(m instanceof ActionCompletedMessage c)
				answers.add("completed " + c.handle);
			if(m instanceof ActionBlockedMessage b)
				answers.add(b.handle + " " + b.name + " blocked " + b.blocked);
			// Request 82 gives two answers, a blocked notice and its completion, hence six answers
			// in all.
			return answers.size() == 6;
		});
		assertEquals(List.of("failed 80", "failed 81", "1 ignite blocked true", "completed 82", "failed 83", "failed 84"), answers);
	}

	@Test
	void leavingFreesRole() throws Exception
	{
		// Red joins and leaves at once by aborting the game.
		new AbortGameMessage().write(join(new Client(), "red").out);
		Client red = new Client();
		awaitRed(red);
		// The second red leaves by closing its socket without sending any message.
		join(red, "red").socket.close();
		awaitRed(new Client());
	}

	/**
	 * Asks for the roles every 50 ms until red is offered again, failing after 5 seconds.
	 */
	void awaitRed(Client c) throws Exception
	{
		for(long end = System.currentTimeMillis() + 5000; !c.roles().contains("red"); Thread.sleep(50))
			assertTrue(System.currentTimeMillis() < end, "red not free again");
	}
}
