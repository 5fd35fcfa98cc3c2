/*
 * Runs a subclass's periodic work behind a progress dialog. start calls prepare, builds a
 * coalescing Swing timer whose ticks call tick, then hands a StartAndWaitTask to
 * FileDialogs.runWithProgress, and ends with onFinished in a finally block. A WrappedException
 * from any of these steps leads to cancel, while any other exception is passed to ErrorInfo.show.
 * cancel stops the timer and sets stopped under lock, then wakes every thread waiting on that
 * lock.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.TaskNode;
import com.quarelia.util.WrappedException;

public abstract class AbstractProgressTimer implements ActionListener
{
	private final Component component;
	
	public AbstractProgressTimer(Component component)
	{
		this.component = component;
	}
	
	public final void start()
	{
		try
		{
			prepare();
			
			timer = new Timer(Settings3.progressTimerDelay.getInt(), this);
			timer.setCoalesce(true);
			
			FileDialogs.runWithProgress(component, getDialogTitle(), new StartAndWaitTask(this), true);
		}
		catch (WrappedException e)
		{
			cancel();
		}
		catch (Exception e)
		{
			ErrorInfo.show(component, e);
		}
		finally
		{
			onFinished();
		}
	}
	
	protected void prepare() throws Exception
	{
		// empty
	}
	
	protected void onProgress(TaskNode node)
	{
		// empty
	}
	
	protected abstract String getDialogTitle() ;

	Timer timer;
	final Object lock = new Object();
	boolean stopped = false;

	@Override
	public void actionPerformed(ActionEvent e)
	{
		tick();
	}

	protected abstract void tick();

	public final void cancel()
	{
		if (timer != null) timer.stop();
		synchronized (lock)
		{
			stopped = true;
			lock.notifyAll();
		}
	}
	
	protected void onFinished()
	{
		// empty
	}
	
	private static String title = null;
	
	/**
	 * Replaces a null title with an empty string when the class loads, so getTitle returns null
	 * only after setTitle(null).
	 */
	static
	{
		if (getTitle() == null) setTitle("");
	}
	
	public static void setTitle(String title)
	{
		AbstractProgressTimer.title = title;
	}
	
	public static String getTitle()
	{
		return title;
	}
}
