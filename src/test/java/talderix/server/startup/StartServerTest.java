/*
 * Runs the server as a separate JVM from target/classes and checks its console output, exit codes
 * and one network exchange. `start` launches the process with stdout and stderr merged into one
 * file and records it in the shared list. After each test, `kill` forcibly destroys every recorded
 * process and empties that list. `await` polls the output file until a text appears or five
 * seconds pass, and `run` waits for the process to exit and checks its exit code. The tests cover
 * help and version output, a normal start with a client request, prompting for the game directory,
 * console commands, and aborts caused by broken game files.
 */
package talderix.server.startup;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import talderix.communication.messages.*;

public class StartServerTest
{
	/**
	 * Static so that the static `start` can record each process; `kill` empties it after every
	 * test, so processes do not pile up across tests.
	 */
	static List<Process> processes = new ArrayList<>();
	@TempDir
	Path dir;

	/**
	 * Binding to port 0 lets the system pick an unused port; the socket is closed again before the
	 * number is returned, so the server can bind it.
	 */
	public static int freePort() throws Exception
	{
		try(ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	public static Process start(Path out, String... args) throws Exception
	{
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
			"-cp", "target/classes", "talderix.server.startup.StartServer"));
		command.addAll(List.of(args));
		// Merging stderr into the same file lets `abort` find the failure reason printed just
		// before "Server aborted."
		Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out.toFile()).start();
		processes.add(p);
		return p;
	}

	public static String await(Path out, String text) throws Exception
	{
		// Re-reads the file every 50 ms for up to 5000 ms, and returns the whole output so callers
		// can check text written earlier than the match.
		for(long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50))
			if(Files.readString(out).contains(text))
				return Files.readString(out);
		// `fail` always throws; returning its result lets the method end without a separate throw
		// statement.
		return fail("no \"" + text + "\" in:\n" + Files.readString(out));
	}

	@AfterEach
	void kill()
	{
		processes.forEach(Process::destroyForcibly);
		processes.clear();
	}

	String run(int exit, String... args) throws Exception
	{
		Path out = Files.createTempFile(dir, "out", "");
		Process p = start(out, args);
		// `waitFor` returns false if the process is still alive after 5 seconds; the exit code
		// assertion shows the full output when it fails.
		assertTrue(p.waitFor(5, TimeUnit.SECONDS), "still running");
		assertEquals(exit, p.exitValue(), Files.readString(out));
		return Files.readString(out);
	}

	@Test
	void help() throws Exception
	{
		assertTrue(run(0, "--help").contains("Supported command line arguments are\n\n  -gamedir [directory]"));
	}

	@Test
	void version() throws Exception
	{
		assertTrue(run(0, "-version").contains("TALDERIX version 1.0.0\n"));
	}

	@Test
	void startsGame() throws Exception
	{
		int port = freePort();
		Path out = dir.resolve("out");
		start(out, "-gamedir", "games/example", "-port", "" + port, "-log", "OUT");
		String text = await(out, "Server is ready and waiting for incoming connections");
		for(String conf: List.of("global", "roles", "unittypes", "units", "actsofgod"))
			assertTrue(text.contains("Parsing " + conf + ".conf . . . \tdone."), conf);
		for(String part: List.of("the clock", "action processor", "queue manager", "Acts of God scheduler", "time ticker"))
			assertTrue(text.contains("Starting " + part + "\n"), part);
		try(Socket s = new Socket("127.0.0.1", port))
		{
			new GetAvailableRolesMessage().write(new DataOutputStream(s.getOutputStream()));
			assertInstanceOf(AvailableRolesMessage.class, Message.read(new DataInputStream(s.getInputStream())));
		}
		// The example game's global.conf sets start_time to 480, so this waits for an act of god
		// scheduled five time units in, which proves the scheduler runs after startup.
		await(out, "Act of god at 485: ignite at (24, 4)");
	}

	@Test
	void asksForGameDirectory() throws Exception
	{
		Path out = dir.resolve("out");
		Process p = start(out, "-port", "" + freePort());
		await(out, "Please enter the main directory of a game: ");
		// Closing the writer flushes the directory line and ends the server's standard input.
		try(Writer w = p.outputWriter())
		{
			w.write("games/example\n");
		}
		await(out, "Server is ready");
	}

	@Test
	void consoleHelpAndQuit() throws Exception
	{
		Path out = dir.resolve("out");
		Process p = start(out, "-gamedir", "games/example", "-port", "" + freePort());
		await(out, "Server is ready");
		// The writer stays open across commands, so each one is flushed to reach the server before
		// its output is awaited.
		Writer w = p.outputWriter();
		w.write("help\n");
		w.flush();
		assertTrue(await(out, "quit    stops the server").contains("help    lists the commands"));
		w.write("quit\n");
		w.flush();
		assertTrue(p.waitFor(5, TimeUnit.SECONDS), "still running");
		assertEquals(0, p.exitValue());
		// After "quit" each component logs "<name> stopped"; every one must appear.
		for(String part: List.of("Time ticker", "Acts of God scheduler", "Queue manager", "Action processor", "Clock"))
			assertTrue(Files.readString(out).contains(part + " stopped"), part);
	}

	@Test
	void brokenGamesAbort() throws Exception
	{
		Path game = dir.resolve("game");
		// Copies the example game into the temporary directory so its files can be broken without
		// touching the original. `Files.walk` visits a directory before its contents, so copying a
		// directory first creates it empty, ready for its files. The root itself relativizes to
		// "", which resolves to `game`.
		try(Stream<Path> files = Files.walk(Path.of("games/example")))
		{
			for(Path f: (Iterable<Path>) files::iterator)
				Files.copy(f, game.resolve(Path.of("games/example").relativize(f).toString()));
		}
		Path conf = game.resolve("conf");
		String global = Files.readString(conf.resolve("global.conf"));
		Files.move(conf.resolve("units.conf"), dir.resolve("units.conf"));
		// Each kind of failure has its own exit code here: a missing file 1, a syntax error 4, a
		// missing required entry 3.
		abort(1, game, "units.conf (No such file or directory)");
		Files.move(dir.resolve("units.conf"), conf.resolve("units.conf"));
		Files.writeString(conf.resolve("global.conf"), global.replace("port = 4711", "port 4711"));
		abort(4, game, "(line 2): = expected!");
		Files.writeString(conf.resolve("global.conf"), global.replace("start_time = 480;", ""));
		abort(3, game, "start_time not defined!");
	}

	void abort(int exit, Path game, String reason) throws Exception
	{
		// Each abort runs the server on the broken copy with a fresh port and expects the reason,
		// a blank line, then "Server aborted."
		String text = run(exit, "-gamedir", game.toString(), "-port", "" + freePort());
		assertTrue(text.contains(reason + "\n\nServer aborted."), text);
	}
}
