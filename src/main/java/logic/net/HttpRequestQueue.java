package logic.net;

import java.util.LinkedList;

import logic.error.ServiceException;
import logic.event.EventDispatcher;
import logic.event.HttpEvent;

/**
 * Runs HttpTasks one after another on its own thread, puts the body into task.response and
 * dispatches an HttpEvent (HTTP_GET_DATA or HTTP_GET_FAILD) carrying the task.
 */
public final class HttpRequestQueue extends EventDispatcher implements Runnable
{
	private static final HttpRequestQueue	instance	= new HttpRequestQueue();

	private final LinkedList<HttpTask>		tasks		= new LinkedList<HttpTask>();
	private Thread							worker;

	public static HttpRequestQueue getInstance()
	{
		return instance;
	}

	/** Drops the tasks not started yet. */
	public static void clearQueues()
	{
		synchronized (instance)
		{
			instance.tasks.clear();
		}
	}

	public void enqueue(HttpTask task)
	{
		enqueueAt(task, Integer.MAX_VALUE);
	}

	/** Index 0 puts the task at the front of the queue. */
	public synchronized void enqueueAt(HttpTask task, int index)
	{
		tasks.add(Math.min(index, tasks.size()), task);
		if (worker == null)
		{
			worker = new Thread(this, "HttpRequestQueue");
			worker.setDaemon(true);
			worker.start();
		}
		notify();
	}

	@Override
	public void run()
	{
		while (true)
		{
			HttpTask task;
			synchronized (this)
			{
				while (tasks.isEmpty())
				{
					try
					{
						wait();
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
				task = tasks.removeFirst();
			}
			String type = HttpEvent.HTTP_GET_DATA;
			try
			{
				task.response = UserApi.fetchText(task.url);
			}
			catch (ServiceException e)
			{
				type = HttpEvent.HTTP_GET_FAILD;
			}
			dispatchEvent(new HttpEvent(this, type, task));
		}
	}
}
