package com.quarelia.util;

import java.util.logging.Logger;

/**
 * The context that runs a {@link Task5} on a {@link RenderJob} of its own and waits for its result
 * ({@link WaitableTask#execute(Task5)}); the task's {@link Task5#owner}, whose {@link TaskNode} the task reports to.
 * <p>
 * It is also the owner of a {@link WeakTimer}: something whose input is switched off while the timer runs, and which is
 * told when the timer fires.
 */
public abstract class SessionContext extends WaitableTask {

	private static final Logger LOG = Logger.getLogger(SessionContext.class.getName());

	/** The number of jobs started for this context; each new job is named after it. */
	int jobCount;

	private volatile String status;

	private volatile boolean finished;

	/** The progress dialog while it is open, else null (the startup tasks repaint it before they run). */
	volatile javax.swing.JDialog frame;

	protected SessionContext(final int timeoutMillis) {
		super(timeoutMillis);
	}

	/** The progress node that the tasks of this context report to. */
	public abstract TaskNode getTaskNode();

	/** Whether the owner takes input. */
	public abstract boolean isInputEnabled();

	/** Switches the owner's input on or off. */
	public abstract void setInputEnabled(boolean enabled);

	/**
	 * Called on the timer's thread when the delay has passed.
	 *
	 * @param enabled whether the owner took input when the timer was made
	 */
	public abstract void timerFired(boolean enabled);

	/** The state of the running job, as it set it last. */
	public String getStatus() {
		return status;
	}

	void setStatus(final String status) {
		this.status = status;
		log(status);
	}

	/** Runs the task of the job on the job's thread, and hands its result or error to the waiting caller. */
	void runTask(final RenderJob job, final Task5 task, final EventTicket ticket) {
		prepare();
		runAction(job, task, ticket);
	}

	/** The job has run its task. */
	void finish() {
		finished = true;
	}

	@Override
	protected void prepare() {
		finished = false;
	}

	@Override
	protected boolean isDone() {
		return finished;
	}

	@Override
	void log(final String message) {
		LOG.fine(message);
	}
}
