package logic.session;

import java.util.concurrent.CopyOnWriteArrayList;

import logic.callback.Callback;

/**
 * A named pump: one daemon thread that calls call() on every registered listener, pass after pass,
 * resting between passes. Listeners may be added or removed from any thread, even during a pass.
 */
public final class EventPump implements Runnable
{
	private static final EventPump	self		= new EventPump("self", 100);
	private static final EventPump	primary		= new EventPump("primary", 40);
	private static final EventPump	lowPriority	= new EventPump("lowPriority", 10);
	private static final EventPump	background	= new EventPump("background", 10);

	private final CopyOnWriteArrayList<Callback>	listeners	= new CopyOnWriteArrayList<Callback>();
	private final String							name;
	private final long								interval;
	private Thread									thread;

	private EventPump(String name, long interval)
	{
		this.name = name;
		this.interval = interval;
	}

	/** Registers the events themselves (see DispatchThread). */
	public static EventPump getSelf()
	{
		return self;
	}

	/** Frame-rate pump for animations. */
	public static EventPump getPrimary()
	{
		return primary;
	}

	/** Relay socket polling. */
	public static EventPump getLowPriority()
	{
		return lowPriority;
	}

	/** Center socket polling. */
	public static EventPump getBackground()
	{
		return background;
	}

	public synchronized void addListener(Callback listener)
	{
		listeners.add(listener);
		if (thread == null)
		{
			thread = new Thread(this, "EventPump-" + name);
			thread.setDaemon(true);
			thread.start();
		}
	}

	public void removeListener(Callback listener)
	{
		listeners.remove(listener);
	}

	@Override
	public void run()
	{
		while (true)
		{
			for (Callback listener : listeners)
			{
				try
				{
					listener.call();
				}
				catch (RuntimeException e)
				{
					e.printStackTrace();
				}
			}
			try
			{
				Thread.sleep(interval);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}
}
