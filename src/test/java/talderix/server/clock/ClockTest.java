/*
 * Runs the time ticker thread against the example game's clock and checks that the first two time
 * updates reach clients as 08:01 and 08:02.
 */
package talderix.server.clock;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;
import talderix.server.ExampleGame;
import talderix.server.core.ReferenceHolder;
import talderix.util.SignalThread;

class ClockTest
{
	@Test
	void everyTickSendsTheGameTime() throws Exception
	{
		ExampleGame game = new ExampleGame();
		Clock clock = ReferenceHolder.getClock();
		SignalThread ticker = new SignalThread(new TimeUpdate(), "Time Ticker");
		try
		{
			ticker.start();
			// The clock starts only once the ticker is waiting on it, so the first tick has a
			// listener; the loop gives up after about 3 seconds.
			for(int i = 0; ticker.getState() != Thread.State.WAITING; i++)
			{
				assertTrue(i < 300, "the ticker does not wait for the clock");
				Thread.sleep(10);
			}
			clock.start();
			for(int i = 0; game.lines.size() < 2; i++)
			{
				assertTrue(i < 300, "no time updates");
				Thread.sleep(10);
			}
		}
		finally
		{
			// Sends signal 2 to both threads and joins each for up to two seconds; the check below
			// expects both to have ended.
			ticker.sendSignal(2);
			clock.sendSignal(2);
			ticker.join(2000);
			clock.join(2000);
		}
		assertFalse(ticker.isAlive() || clock.isAlive());
		assertEquals(List.of("timeUpdate 08:01", "timeUpdate 08:02"), game.lines.subList(0, 2));
	}
}
