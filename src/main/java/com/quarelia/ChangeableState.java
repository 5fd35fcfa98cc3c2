package com.quarelia;

import javax.swing.event.ChangeListener;

/**
 * Something that can be told to 'start', 'stop' and 'reset'.
 */
public interface ChangeableState
{
	public boolean isRunning();

	public boolean isPaused();
	
	public void start();

	public void stop();
	
	public void reset();
	
	public void addChangeListener(ChangeListener listener);
	
	public void removeChangeListener(ChangeListener listener);
}
