/*
 * Base of timer tasks; notifyOwner needs setOwner called first.
 */
package com.quarelia;

public abstract class
UiTask
{
	void setOwner (final Startable t)
	{
		this.owner=t;
	}
	

	protected
	void notifyOwner ()
	{
		owner.stop();
	}
	
	
	public abstract void run ();
	
	
	private Startable owner;
}
