package com.quarelia.standardviews.common.azalea;

import com.quarelia.bean.Bean;

import java.util.List;

/**
 * Task to be run on Azalea.
 */
public abstract class AzaleaTask {

	final ChartPanel owner;
	private final String name;
	private boolean finished = false;
	private boolean succeeded = false;

	public AzaleaTask(ChartPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}
	
	@Override
	public String toString() {
		return this.name;
	}

	protected boolean isDisabled() {
		return false;
	}
	
	/**
	 * Executes the task.
	 * @param tasks The tasks to use.
	 * @param canBeInterrupted true if this task can be interrupted.
	 */
	public final boolean execute(List<com.quarelia.util.Task2> tasks, boolean canBeInterrupted) {
		if (this.isDisabled()) return false;
		boolean changed = doWork(tasks, canBeInterrupted);
		if (changed) {
			this.succeeded = true;
			return true;
		}
		if (canBeInterrupted && !this.finished) {
			this.finished = true;
			onFinished();
		}
		return false;
	}
	
	/**
	 * Does the main work of the task.
	 * @param tasks The tasks to use.
	 * @param canBeInterrupted true if this task can be interrupted.
	 */
	protected abstract boolean doWork(List<com.quarelia.util.Task2> tasks, boolean canBeInterrupted);
	
	
	/**
	 * @return true if this task has finished working and onFinished has been called.
	 */
	public boolean isFinished() {
		return this.finished;
	}
	
	/**
	 * @return true if this task has work under way: it has run and not yet finished.
	 */
	public boolean isBusy() {
		return this.succeeded && !this.finished;
	}

	/**
	 * @return true if this task has run.
	 */
	public boolean hasSucceeded() {
		return this.succeeded;
	}
	
	
	/**
	 * Called exactly once, by execute(), when the work has finished
	 * AND canBeInterrupted was true. 
	 */
	protected void onFinished() {
	}
	/**
	 * Tests if this task should run.
	 * For example this is false if some of the data needed by the task has not been computed (yet)
	 * @return true Unless overriden by sub-classes.
	 */
	public boolean isReady() {
		return true;
	}

    public static void setSharedArray(Bean[] sharedArray) { AzaleaTask.sharedArray = sharedArray; }

    public static Bean[] getSharedArray() { return sharedArray; }

    static {
        if (getSharedArray() != null) {
            setSharedArray(new Bean[2]);
        }
    }
    private static Bean[] sharedArray;
}
