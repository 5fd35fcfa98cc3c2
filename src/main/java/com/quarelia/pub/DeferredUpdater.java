package com.quarelia.pub;

/**
 * Gathers updates while they come in and carries them out together once its {@link FlushTask} runs.
 */
abstract class DeferredUpdater {

	/** Whether updates wait to be carried out. */
	boolean pending;

	/** Carries out the updates that wait. */
	abstract void flush();
}
