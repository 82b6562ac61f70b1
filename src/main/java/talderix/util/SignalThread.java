package talderix.util;

/**
 * A thread that can be sent a signal, signal 2 asking it to stop.
 */
public class SignalThread
	extends Thread
{
	private volatile int signal;

	/**
	 * Creates a signal thread with the given name that runs its own run method.
	 */
	public SignalThread(String name)
	{
		super(name);
	}

	/**
	 * Creates a signal thread with the given name that runs the given target.
	 */
	public SignalThread(Runnable target, String name)
	{
		super(target, name);
	}

	/**
	 * Stores the signal and interrupts the thread so that a sleep or wait returns.
	 */
	public void sendSignal(int signal)
	{
		this.signal = signal;
		interrupt();
	}

	/**
	 * Tells whether the current thread is a signal thread that was sent signal 2.
	 */
	public static boolean stopRequested()
	{
		return Thread.currentThread() instanceof SignalThread thread && thread.signal == 2;
	}
}
