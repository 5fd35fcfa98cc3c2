/*
 * Runnable that, when run, resets the command edit panel passed to its constructor.
 */
package com.quarelia;

class MethodRunner implements Runnable
{
	final CommandEditPanel task;

	final ModeConfigPanel owner;

	MethodRunner(final ModeConfigPanel k5, final CommandEditPanel command)
	{
		this.owner = k5;
		this.task = command;
	}

	@Override
	public void run()
	{
		task.reset();
	}
}
