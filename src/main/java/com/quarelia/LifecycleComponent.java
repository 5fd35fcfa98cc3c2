package com.quarelia;

/**
 * A part that is started and stopped once; subclasses do the work in {@link #doStart()} and {@link #doStop()}.
 */
public abstract class LifecycleComponent {
	private volatile boolean ready;

	public synchronized void start() throws Exception {
		if (this.ready)
			return;
		doStart();
		this.ready = true;
	}

	public synchronized void stop() throws Exception {
		if (!this.ready)
			return;
		this.ready = false;
		doStop();
	}

	public boolean isReady() {
		return this.ready;
	}

	protected abstract void doStart() throws Exception;

	protected abstract void doStop() throws Exception;
}
