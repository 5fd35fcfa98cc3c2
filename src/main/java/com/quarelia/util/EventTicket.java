package com.quarelia.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Carries the {@link ContextValue}s of the thread that hands on a piece of work to the thread that does it,
 * with the stack from which the work was handed on, and collects the errors of the work.
 * <p>
 * The thread that does the work binds the ticket ({@link #bind(Set)}), which makes the values of the handing
 * thread its own, and releases the binding when the work ends, which restores its own values.
 */
public class EventTicket {

	private static final Object EVENT_LOCK = new Object();

	private static volatile boolean ready = Boolean.getBoolean("com.quarelia.stallChecks");

	private static volatile boolean failFast = Boolean.getBoolean("com.quarelia.failFast");

	private static final ThreadLocal<EventTicket> BOUND = new ThreadLocal<EventTicket>();

	private static final ThreadLocal<List<EventTicket>> OUTER = new ThreadLocal<List<EventTicket>>() {
		@Override
		protected List<EventTicket> initialValue() {
			return new ArrayList<EventTicket>();
		}
	};

	private final ThreadCleanup context;

	private final StackTraceElement[] origin;

	private final boolean deferred;

	private final List<Throwable> errors = new ArrayList<Throwable>();

	private volatile boolean closed;

	private EventTicket(final Set<String> ignoredClasses, final boolean deferred) {
		final ThreadCleanup current = ThreadCleanup.current();
		this.context = current == null ? null : current.copy();
		this.origin = trim(new Throwable().getStackTrace(), ignoredClasses);
		this.deferred = deferred;
	}

	//
	// Creation
	//

	/**
	 * Answers a ticket that carries the values of the current thread.
	 */
	public static EventTicket create(final Set<String> ignoredClasses) {
		return new EventTicket(ignoredClasses, false);
	}

	/**
	 * Answers a ticket for work that runs later, after the events that are queued now.
	 */
	public static EventTicket createDeferred(final Set<String> ignoredClasses) {
		return new EventTicket(ignoredClasses, true);
	}

	public static EventTicket begin(final Set<String> ignoredClasses) {
		return create(ignoredClasses);
	}

	//
	// Binding
	//

	/**
	 * Makes the values that the ticket carries those of the current thread, until the binding is released.
	 */
	public Binding bind(final Set<String> ignoredClasses) {
		final ThreadCleanup previous = ThreadCleanup.swap(context == null ? null : context.copy());
		final EventTicket outer = BOUND.get();
		final boolean wasBound = outer != null;
		if (wasBound) {
			OUTER.get().add(outer);
		}
		BOUND.set(this);
		return new Binding(this, wasBound, previous);
	}

	public Binding acquire(final Set<String> ignoredClasses) {
		return bind(ignoredClasses);
	}

	public Binding lookup(final Set<String> ignoredClasses) {
		return bind(ignoredClasses);
	}

	public Binding enter(final Set<String> ignoredClasses) {
		return bind(ignoredClasses);
	}

	/**
	 * Restores the values that the current thread had before the binding, and records the error of the work.
	 */
	public void release(final Throwable error, final Binding binding) {
		if (error != null) {
			record(error);
		}
		if (binding != null) {
			ThreadCleanup.swap(binding.link);
			if (!binding.flag) {
				BOUND.remove();
			} else {
				final List<EventTicket> outer = OUTER.get();
				if (!outer.isEmpty()) {
					BOUND.set(outer.remove(outer.size() - 1));
				}
			}
		}
	}

	public void exit(final Throwable error, final Binding binding) {
		release(error, binding);
	}

	//
	// Errors and the end of the work
	//

	/**
	 * Records an error of the work, and reports it with the stack from which the work was handed on.
	 */
	public void record(final Throwable error) {
		synchronized (errors) {
			errors.add(error);
		}
		ErrorReporter2.report(describeOrigin(), error);
	}

	public void report(final Throwable error) {
		record(error);
	}

	public List<Throwable> getErrors() {
		synchronized (errors) {
			return new ArrayList<Throwable>(errors);
		}
	}

	public boolean isDeferred() {
		return deferred;
	}

	public boolean isClosed() {
		return closed;
	}

	public void close() {
		closed = true;
	}

	public void release() {
		close();
	}

	public void end() {
		close();
	}

	private String describeOrigin() {
		return "Handed on at\n" + ObjectDescriber.formatStackTrace(origin);
	}

	//
	// The state of the current thread
	//

	/**
	 * Answers whether the current thread does work that a ticket handed on.
	 */
	public static boolean isSet() {
		return BOUND.get() != null;
	}

	/**
	 * Answers whether the current thread may edit what the views show: the event dispatch thread, on which edits
	 * are made.
	 */
	public static boolean isEditable() {
		return java.awt.EventQueue.isDispatchThread();
	}

	/**
	 * Answers whether the checks for stalled threads are on.
	 */
	public static boolean isReady() {
		return ready;
	}

	/**
	 * Wakes the threads that wait for an event.
	 */
	public static void fire() {
		synchronized (EVENT_LOCK) {
			EVENT_LOCK.notifyAll();
		}
	}

	/**
	 * Waits for the next event, or a tenth of a second.
	 */
	public static void awaitEvent() throws InterruptedException {
		synchronized (EVENT_LOCK) {
			EVENT_LOCK.wait(100);
		}
	}

	/**
	 * Answers whether failed work is reported at once instead of being tried again.
	 */
	public static boolean isFailFast() {
		return failFast;
	}

	/**
	 * Answers whether the work of the current managed thread was stopped before it ended (its job was cancelled, see
	 * {@link ManagedThread3#cancel()}): its result does not count, and the work may be run again.
	 */
	public static boolean canRetry() {
		final ManagedThread3 job = ManagedThread3.current();
		return job != null && job.isInterrupted();
	}

	public static StackTraceElement[] currentStack() {
		final StackTraceElement[] frames = new Throwable().getStackTrace();
		return Arrays.copyOfRange(frames, Math.min(1, frames.length), frames.length);
	}

	/**
	 * Reports the error of the work of the current thread to the ticket that handed it on, else to the log.
	 */
	public static void track(final Throwable error) {
		final EventTicket bound = BOUND.get();
		if (bound != null) {
			bound.record(error);
		} else {
			ErrorReporter2.report(error);
		}
	}

	public static void report(final Exception error) {
		track(error);
	}

	/**
	 * Answers the frames of the stack that are not of the given classes.
	 */
	public static List<StackTraceElement> filter(final List<StackTraceElement> stack, final Set<String> classes) {
		if (classes == null || classes.isEmpty()) {
			return stack;
		}
		final List<StackTraceElement> result = new ArrayList<StackTraceElement>(stack.size());
		for (final StackTraceElement frame : stack) {
			if (!classes.contains(frame.getClassName())) {
				result.add(frame);
			}
		}
		return result;
	}

	private static StackTraceElement[] trim(final StackTraceElement[] frames, final Set<String> ignoredClasses) {
		final List<StackTraceElement> list = new ArrayList<StackTraceElement>(Arrays.asList(frames));
		final List<StackTraceElement> kept = filter(list, ignoredClasses);
		return kept.toArray(new StackTraceElement[kept.size()]);
	}
}
