package talderix.server.startup;

import talderix.server.core.ReferenceHolder;

import java.io.IOException;

/**
 * The server console: reads commands from ReferenceHolder.in and answers on ReferenceHolder.out.
 */
public class CommandPrompt
	implements Runnable
{
	/**
	 * Answers the commands until quit or the end of the input.
	 */
	public void run()
	{
		try
		{
			String line = ReferenceHolder.in.readLine();
			while(line != null)
			{
				String command = line.trim();
				if(command.equals("quit"))
				{
					StartServer.shutdown();
					System.exit(0);
				}
				else if(command.equals("help"))
				{
					ReferenceHolder.out.println("Commands:");
					ReferenceHolder.out.println("  help    lists the commands");
					ReferenceHolder.out.println("  quit    stops the server");
				}
				else if(!command.isEmpty())
				{
					ReferenceHolder.out.println("Unknown command: " + command + " (type help for the commands)");
				}
				line = ReferenceHolder.in.readLine();
			}
		}
		catch(IOException e)
		{
			ReferenceHolder.err.println("Command prompt ended: " + e.getMessage());
		}
	}
}
