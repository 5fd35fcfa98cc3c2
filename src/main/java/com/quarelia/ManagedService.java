package com.quarelia;

/**
 * A service of the program that is started and stopped as a whole; subclasses do the work in
 * {@link #doStart()} and {@link #doStop()}, and callers read its state (starting, running, stopped or failed).
 */
public abstract class ManagedService {

	private enum State {
		STOPPED, STARTING, RUNNING, STOPPING, FAILED
	}

	private volatile State state = State.STOPPED;

	public synchronized void start() throws Exception {
		if (this.state == State.RUNNING || this.state == State.STARTING)
			return;
		this.state = State.STARTING;
		try {
			doStart();
			this.state = State.RUNNING;
		} catch (Exception | Error e) {
			this.state = State.FAILED;
			throw e;
		}
	}

	public synchronized void stop() throws Exception {
		if (this.state == State.STOPPED)
			return;
		this.state = State.STOPPING;
		try {
			doStop();
			this.state = State.STOPPED;
		} catch (Exception | Error e) {
			this.state = State.FAILED;
			throw e;
		}
	}

	public String getName() {
		return getClass().getSimpleName();
	}

	public boolean isRunning() {
		return this.state == State.RUNNING;
	}

	public boolean isStarting() {
		return this.state == State.STARTING;
	}

	public boolean isStopped() {
		return this.state == State.STOPPED;
	}

	public boolean isFailed() {
		return this.state == State.FAILED;
	}

	protected abstract void doStart() throws Exception;

	protected abstract void doStop() throws Exception;
}
