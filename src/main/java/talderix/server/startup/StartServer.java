package talderix.server.startup;

import talderix.common.TalderixVersion;
import talderix.communication.server.ClientAmbassador;
import talderix.communication.server.RoleDefinition;
import talderix.server.actionprocessor.ActionProcessor;
import talderix.server.actsofgod.ActsOfGod;
import talderix.server.clock.Clock;
import talderix.server.clock.TimeString;
import talderix.server.clock.TimeUpdate;
import talderix.server.core.ReferenceHolder;
import talderix.server.core.ServerImpl;
import talderix.server.qmanager.QManager;
import talderix.server.unitmanager.UnitManager;
import talderix.server.visibility.VisibilityManager;
import talderix.util.AutoFlushWriter;
import talderix.util.CommandLineProperties;
import talderix.util.JavaVersion;
import talderix.util.NullWriter;
import talderix.util.SignalThread;
import talderix.util.VersionNumber;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

 /** 
  * StartServer contains the main method which is invoked to initialize and 
  * start the server. It reads in the game description files, sets up the various 
  * subsystems (client comm, clock etc.), and starts the server threads.  
  * After successful startup, StartServer starts a command prompt.
  ***/
public abstract class StartServer  
{
	private static final String globalConfFileName    = "global.conf";
	private static final String rolesConfFileName     = "roles.conf";
	private static final String unitTypesConfFileName = "unittypes.conf";
	private static final String unitsConfFileName     = "units.conf";
	private static final String actsOfGodConfFileName = "actsofgod.conf";
	
	private static String game; // name of game directory
	
	private static SignalThread timeUpdateThread;	
	private static SignalThread actsOfGodThread;
	private static SignalThread qManagerThread;
	private static SignalThread actionProcessorThread;	
	private static SignalThread clockThread;

	
	/**
	 * Reads commandline arguments and named properties from the command line
	 * and startup files, initializes all server subsystems, and starts the
	 * various server threads.
	 * 
	 * @param props
	 *            initial command line properties
	 * @throws FileNotFoundException
	 *             if a required file was not found
	 * @throws IOException
	 *             on any other I/O error
	 * @throws SyntaxErrorException
	 *             if parsing files fails due to mere syntactical error
	 *             (erroneous attribute-value-pairs etc.). Application may be
	 *             restarted after correcting the error.
	 * @throws ParseErrorException
	 *             if parsing files fails due to incomplete or inconsistent
	 *             file contents (missing mandatory attributes, unknown
	 *             attributes etc.). Application must not restart.
	 */
	private static void startup(CommandLineProperties props) 
		throws 
			FileNotFoundException, IOException, SyntaxErrorException, ParseErrorException 
	{
		// --- Get and process command line arguments:
		
		if(props.getBooleanProperty("-?") 
			|| props.getBooleanProperty("-help") 
			|| props.getBooleanProperty("--help")) 
		{
			System.out.println();
			System.out.println("Supported command line arguments are");
			System.out.println();
			System.out.println("  -gamedir [directory]");
			System.out.println("    Starts the server with the game whose main directory is [directory].");
			System.out.println();
			System.out.println("  -help, --help or -?");
			System.out.println("    Prints this help.");
			System.out.println();
			System.out.println("  -port [port]");
			System.out.println("    Starts the server on port [port], overriding the default value in global.conf.");
			System.out.println();
			System.out.println("  -version");
			System.out.println("    Displays the version number of TALDERIX.");
			System.out.println();
			System.exit(0);
		}
		
		if(props.getBooleanProperty("-version")) 
		{
			TalderixVersion version = new TalderixVersion();
			System.out.println("TALDERIX version " + version);
			System.out.println();
			System.exit(0);
		}
		
		// --- Set up output streams:
		
		ReferenceHolder.in  = new BufferedReader(new InputStreamReader(System.in));				
		ReferenceHolder.out = new AutoFlushWriter(new OutputStreamWriter(System.out));
		ReferenceHolder.err = new AutoFlushWriter(new OutputStreamWriter(System.err));
		
		String logProperty = props.getProperty("-log");
		if(logProperty == null) 
		{
			ReferenceHolder.log = new PrintWriter(new NullWriter());
			ReferenceHolder.out.println("\tLog output will be discarded.");
		} 
		else if(logProperty.equals("OUT")) 
		{
			ReferenceHolder.log = ReferenceHolder.out;
			ReferenceHolder.out.println("\tLog output redirected to STDOUT.");
		} 
		else if(logProperty.equals("ERR")) 
		{
			ReferenceHolder.log = ReferenceHolder.err;
			ReferenceHolder.out.println("\tLog output redirected to STDERR.");
		} 
		else 
		{
			ReferenceHolder.log = new AutoFlushWriter(new FileWriter(logProperty));
			ReferenceHolder.out.println("\tLog output redirected to " + logProperty + ".");
		}
		
		String debugProperty = props.getProperty("-debug");
		if(debugProperty == null) 
		{
			ReferenceHolder.debug = new PrintWriter(new NullWriter());
			ReferenceHolder.out.println("\tDebug output will be discarded.");
		} 
		else if(debugProperty.equals("OUT")) 
		{
			ReferenceHolder.debug = ReferenceHolder.out;
			ReferenceHolder.out.println("\tDebug output redirected to STDOUT.");
		} 
		else if(debugProperty.equals("ERR")) 
		{
			ReferenceHolder.debug = ReferenceHolder.err;
			ReferenceHolder.out.println("\tDebug output redirected to STDERR.");
		} 
		else 
		{
			ReferenceHolder.debug = new AutoFlushWriter(new FileWriter(debugProperty));
			ReferenceHolder.out.println("\tDebug output redirected to " + debugProperty + ".");
		}
		
		game = props.getStringProperty("-gamedir", null);
		if(game == null) 
		{
			ReferenceHolder.out.print(
				"No game specified with command-line switch -gamedir.\n" +
				"Please enter the main directory of a game: ");
			
			String answer = ReferenceHolder.in.readLine();
			if(answer == null)
				throw new EOFException("No game directory given.");
			game = answer.trim();
		}
		
		// --- Read in name.txt file:
		
		File           nameFile = new File(game, "name.txt");
		BufferedReader nameIn   = new BufferedReader(new FileReader(nameFile));
		String         name     = nameIn.readLine();
		nameIn.close();
		if(name == null)
			throw new ParseErrorException(nameFile + " is empty.");
		ReferenceHolder.setGameName(name.trim());
		
		// --- Read in description.txt file:
		
		File           descrFile = new File(game, "description.txt");
		BufferedReader descrIn   = new BufferedReader(new FileReader(descrFile));
		StringBuffer   buf       = new StringBuffer();
		String         line      = descrIn.readLine();
		while(line != null)
		{
			buf.append(line);
			buf.append('\n');
			line = descrIn.readLine();
		}
		ReferenceHolder.setGameDescription(buf.toString());
		descrIn.close();	
		
		// --- Loading of game classes:
		
		try
		{
			File   classesJar = new File(game, "classes/classes.jar");
			URL [] urls       = new URL[1]; urls[0] = classesJar.toURL();
			ReferenceHolder.setGameClassLoader(new URLClassLoader(urls));
		}
		catch (MalformedURLException e) 
		{
			ReferenceHolder.out.println("Could not find game class files. Exiting.\n");
			System.exit(1);
		} 
		catch (SecurityException s) 
		{
			ReferenceHolder.out.println("SecurityException prevents loading of game class files.\n"); 
			ReferenceHolder.out.println(s);
			System.exit(1);
		}
		
		// --- Parse config files:
		
		ReferenceHolder.out.print("Parsing global.conf . . . ");
		GlobalConf globalConf = new GlobalConf(getConfFile(globalConfFileName));
		ReferenceHolder.out.println("\tdone.");

		ReferenceHolder.out.print("Parsing roles.conf . . . ");
		RolesConf rolesConf = new RolesConf(getConfFile(rolesConfFileName));
		ReferenceHolder.out.println("\tdone.");
		
		Clock  clock      = new Clock(globalConf.getStartTime(), 
		                              globalConf.getNormalSpeed(), 
		                              globalConf.getNormalSpeed(),
									  true);
		TimeString ts    = new TimeString(clock);
		ReferenceHolder.setClock(clock);
		ReferenceHolder.setTimeString(ts);
		ReferenceHolder.setAutomatonMap(globalConf.getAutomatonMap());
        ReferenceHolder.setUnitManager(new UnitManager(rolesConf.getRoles(), rolesConf.getGodseyeRoles()));
		ReferenceHolder.setQManager(new QManager());
		ActsOfGod actsOfGod = new ActsOfGod();
		
		ReferenceHolder.out.print("Parsing unittypes.conf . . . ");
		UnitTypesConf.parse(getConfFile(unitTypesConfFileName), 
		                    ReferenceHolder.getUnitManager());
		ReferenceHolder.out.println("\tdone.");
		
		ReferenceHolder.out.print("Parsing units.conf . . . ");
		UnitsConf.parse(getConfFile(unitsConfFileName), 
		                ReferenceHolder.getUnitManager());
		ReferenceHolder.out.println("\tdone.");

		ReferenceHolder.out.print("Parsing actsofgod.conf . . . ");
		ActsOfGodConf.parse(getConfFile(actsOfGodConfFileName), actsOfGod);
		ReferenceHolder.out.println("\tdone.");

		// --- Start server:
		int port = props.getIntProperty("-port", globalConf.getConnectionPort());
		ReferenceHolder.out.println("Attaching communication server to port " 
		                + port + ".");
		ReferenceHolder.setComServer(new ServerImpl());
		Vector roledefs = new Vector();
		for(Object o: rolesConf.getRoles())
		{
			String role = (String)o;
			RoleDefinition roledef = new RoleDefinition(
			                             role, 
			                             ReferenceHolder.getUnitManager().isRoleCommander(role));
			roledefs.add(roledef);
		}
		ClientAmbassador client = new ClientAmbassador(roledefs, ReferenceHolder.getComServer(), port);
		ReferenceHolder.out.println("Initializing visibility filter");
		VisibilityManager visManager = new VisibilityManager();
		visManager.setClient(client);
		ReferenceHolder.setVisibilityFilter(visManager);
		ReferenceHolder.setVisibilityInfo(visManager);
		// --- Start clock:
		ReferenceHolder.out.println("Starting the clock");
		clockThread = ReferenceHolder.getClock();
		clockThread.start();
		
		// --- Start action processor:
		ReferenceHolder.out.println("Starting action processor");
		ReferenceHolder.setActionProcessor(new ActionProcessor());
		actionProcessorThread = 
			new SignalThread(ReferenceHolder.getActionProcessor(), 
					         "Action Processor");
		actionProcessorThread.start();	
		
		// --- Start queue manager:
		ReferenceHolder.out.println("Starting queue manager");
		qManagerThread = 
			new SignalThread(ReferenceHolder.getQManager(), 
			                 "Queue Manager");
		qManagerThread.start();	
		
		// --- Start acts of god
		ReferenceHolder.out.println("Starting Acts of God scheduler");
		actsOfGodThread = actsOfGod;
		actsOfGodThread.start();
	
		// --- Start time ticker:
		ReferenceHolder.out.println("Starting time ticker");
		timeUpdateThread = new SignalThread(new TimeUpdate(), "Time Ticker");
		timeUpdateThread.start();
		
		// --- Server startup complete.
		ReferenceHolder.out.println("Server is ready and waiting for incoming connections . . .");
		
		// --- start Command Prompt:

		CommandPrompt prompt = new CommandPrompt();
		(new Thread(prompt, "Command Prompt")).start();
	}
	
	/**
	 * Shuts down the server.
	 */
	public static void shutdown()
	{
		// signal 2 asks each thread to stop
		timeUpdateThread.sendSignal(2);
		actsOfGodThread.sendSignal(2);
		qManagerThread.sendSignal(2);
		actionProcessorThread.sendSignal(2);
		clockThread.sendSignal(2);
		
		try
		{
			timeUpdateThread.join();
			ReferenceHolder.out.println("Time ticker stopped");
			actsOfGodThread.join();
			ReferenceHolder.out.println("Acts of God scheduler stopped");
			qManagerThread.join();
			ReferenceHolder.out.println("Queue manager stopped");
			actionProcessorThread.join();
			ReferenceHolder.out.println("Action processor stopped");
			clockThread.join();
			ReferenceHolder.out.println("Clock stopped");
		}
		catch(InterruptedException e)
		{
			ReferenceHolder.out.println(
				"Interrupted while shutting down threads! "
				+ "Server may not have shut down cleanly.");
		}
	}
	
	/**
	 * Opens and returns a file from the conf folder of the current game.
	 * 
	 * @param   fileName name of the file to be opened
	 * @return  the opened file
	 * @throws  FileNotFoundException if the file was not found
	 */
	private static Reader getConfFile(String fileName) throws FileNotFoundException
	{
		File file = new File(game, "conf/" + fileName);
		return new BufferedReader(new FileReader(file));
	}
	
	/**
	 * Reads image data from the given file.  The file is assumed to reside
	 * in the images subfolder of the current game.
	 * 
	 * @param imageFileName name of the image file
	 * @throws FileNotFoundException
	 *             if the file could not be found
	 * @throws IOException
	 *             if a read error occurs
	 * @return    the raw image data 
	 */
	static byte[] getImage(String imageFileName) 
		throws FileNotFoundException, IOException
	{
		File        imageFile = new File(game, "images/" + imageFileName);
		InputStream in        = new BufferedInputStream(new FileInputStream(imageFile));
		byte []     data      = new byte[in.available()];
		in.read(data);
		in.close();
		return data;
	}
	
	/**
	 * Main method. Selects the PJA toolkit, then reads commandline arguments and
	 * calls StartServer.startup().
	 * 
	 * Exit codes on startup errors:
	 * 
	 * 1 -- a required file was not found
	 * 2 -- other I/O error
	 * 3 -- parse error in a config file
	 * 4 -- syntax error in a config file
	 *
	 * @param args the command line arguments
	 */
	public static void main(String[] args)
	{
		// check for Java version:
		VersionNumber requiredVersion  = new VersionNumber(1, 3, 0);		
		VersionNumber runningVersion   = new JavaVersion();
		if(runningVersion.lessThan(requiredVersion)) 
		{
			System.out.println(
				"Running Java version " + runningVersion + ".");
			System.out.println(
				"Java version " + requiredVersion + " or later required." +
				" Exiting.");
			System.exit(1);
		}

		// use the PJA toolkit for AWT
		System.setProperty("awt.toolkit", "com.ralranor.awt.PJAToolkit");

		try
		{
			CommandLineProperties props = new CommandLineProperties(args);
			startup(props);
		} 
		catch(FileNotFoundException e) 
		{
			abort(e.getMessage(), 1);
		} 
		catch(IOException e) 
		{
			abort(e.getMessage(), 2);
		} 
		catch(ParseErrorException e) 
		{
			abort(e.getMessage(), 3);
		} 
		catch(SyntaxErrorException e) 
		{
			abort(e.getMessage(), 4);
		} 
	}
	
	/**
	 * Outputs an error message to the user and exits the server.
	 * 
	 * @param errorMsg   the error message
	 * @param error      exit code
	 */
	private static void abort(String errorMsg, int error)
	{
		ReferenceHolder.err.println();
		ReferenceHolder.err.println(errorMsg);
		ReferenceHolder.err.println();
		ReferenceHolder.err.println("Server aborted.");
		ReferenceHolder.err.println();
		System.exit(error);
	}

} /* class StartServer */
