/*
 * Runnable that later calls the target's execute with the task given at construction.
 */
package com.quarelia;

class CallbackRunnable implements Runnable
{
	final OptionSource task;
	final ActionTarget2 target;
	
	CallbackRunnable(ActionTarget2 target, OptionSource task)
	{
		this.target = target;
		this.task = task;
	}
	
	public void run()
	{
		this.target.execute(this.task);
	}
}
