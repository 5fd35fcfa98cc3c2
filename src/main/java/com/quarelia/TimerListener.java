/*
 * Links a Swing Timer to an ActionListener held through a TrackedWeakReference. create registers
 * the wrapper with a new timer, which keeps the wrapper itself reachable. Each tick forwards the
 * event to the listener while the reference still returns it. A tick that finds the reference
 * cleared, or a call to refresh, removes the wrapper from the timer and stops the timer.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import com.quarelia.util.TrackedWeakReference;

public final class TimerListener extends TrackedWeakReference<ActionListener> implements ActionListener 
{
	private final Timer timer;

	private TimerListener(Timer timer, ActionListener listener)
	{
		super(listener);
		this.timer = timer;
		this.timer.addActionListener(this);
	}

	@Override
	public void refresh()
	{		
		stopTimer();
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		final int[] ids = ComponentUtil.currentIds();

		final ActionListener listener = this.get();
		if (listener == null) {
			stopTimer();
			if (ids != null) {
				return;
			}
		}
		// still alive? notify
		listener.actionPerformed(e);
	}
	
	private void stopTimer() {
		timer.removeActionListener(this);
		timer.stop();		
	}


	public static Timer create(int delayInMillis, ActionListener listener)
	{
		// The timer is built without a listener; the constructor adds the wrapper, and the caller
		// still has to start the timer.
		final Timer timer = new Timer(delayInMillis, null);
		new TimerListener(timer, listener);  // will be strongly referenced by the timer 
		return timer;
	}

	
}
