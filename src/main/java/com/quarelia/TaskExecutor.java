package com.quarelia;

/**
 * Task executor.
 */
@Deprecated
public abstract class TaskExecutor
{
	/** The shared instance of this class. */
	public static TaskExecutor instance;

	/**
	 * Executes a Runnable using this class' context.
	 *
	 * @param r the runnable to execute
	 */
	public abstract void execute(Runnable r);
}
