package com.quarelia;

/**
 * A part that is started and stopped once: the same lifecycle as {@link ManagedService}, whose name new
 * callers use; subclasses do the work in {@link #doStart()} and {@link #doStop()}.
 */
public abstract class LifecycleComponent extends ManagedService {

	public boolean isReady() {
		return isRunning();
	}
}
