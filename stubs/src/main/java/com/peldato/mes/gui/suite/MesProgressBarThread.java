// Stand-in for the suite's progress job: a thread whose job text shows in the host's status line while it runs.
package com.peldato.mes.gui.suite;

import java.util.concurrent.atomic.AtomicInteger;

import com.peldato.resource.ResourcePool;

public abstract class MesProgressBarThread extends Thread
{
	private static final AtomicInteger RUNNING = new AtomicInteger();
	private final int textResId;

	public MesProgressBarThread(int textResId)
	{
		this.textResId = textResId;
		setDaemon(true);
	}

	protected abstract void runJob();

	@Override
	public synchronized void start()
	{
		RUNNING.incrementAndGet();
		super.start();
	}

	@Override
	public void run()
	{
		MesSuite.showStatus(ResourcePool.getInstance().getString(textResId));
		try
		{
			runJob();
		}
		finally
		{
			if (RUNNING.decrementAndGet() == 0)
			{
				MesSuite.showStatus(" ");
			}
		}
	}

	/** Waits until no job runs (tests); false when the time ran out. */
	public static boolean waitForJobs(long millis) throws InterruptedException
	{
		long end = System.currentTimeMillis() + millis;
		while (RUNNING.get() > 0)
		{
			if (System.currentTimeMillis() > end)
			{
				return false;
			}
			Thread.sleep(20);
		}
		return true;
	}
}
