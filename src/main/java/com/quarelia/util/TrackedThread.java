/*
 * Starting creates an EventTicket from the registered class names. In the new thread, runTarget
 * looks up a binding from it, runs runBody and releases it with any RuntimeException or Error
 * thrown. isTrackingEnabled gates only the extra steps: priority 7 under EdtUtil suppression, the
 * ErrorReporter2 start and the PooledBuffer calls. Here it returns false, so a subclass must
 * override it to get them.
 */
package com.quarelia.util;

import java.util.HashSet;

public class TrackedThread extends ManagedThread3 {

	// tracking
	public static final HashSet<String> registered;

	// creation
	public TrackedThread(String name) {
		super(name);
		// isTrackingEnabled is called from the constructor, so an override runs before the
		// subclass's own fields are set.
		if (isTrackingEnabled()) {
			if (EdtUtil.isSuppressed()) {
				this.setPriority(7);
				return;
			}
		}
		this.setPriority(Thread.NORM_PRIORITY);
	}

	public TrackedThread(Runnable target, String name) {
		super(target, name);
		if (isTrackingEnabled()) {
			if (EdtUtil.isSuppressed()) {
				this.setPriority(7);
				return;
			}
		}
		this.setPriority(Thread.NORM_PRIORITY);
	}

	// configuration
	public boolean isPersistent() {
		return false;
	}

	public boolean isSuspendable() {
		return false;
	}

	// starting
	@Override
	public synchronized void start() {
		if (isTrackingEnabled()) {
			ErrorReporter2.ensureStarted(lookupName);
		}
		startTracked();
	}

	private synchronized void startTracked() {
		// A second start or begin on the same thread throws here, before super.start is reached.
		if (tracker != null) throw new IllegalThreadStateException();
		tracker = EventTicket.create(registered);
		// The EdtUtil state is captured on the starting thread and reapplied in the new thread
		// when it runs.
		if (isSuspendable()) tracking = EdtUtil.isSuppressed();
		super.start();
	}

	// running
	@Override
	public final void runTarget() {
		Binding b;
		synchronized (this) {
			b = tracker.lookup(registered);
		}
		Throwable th = null;
		try {
			if (ResourceTracker.getCurrent() == null) ResourceTracker.setCurrent(new ResourceTracker());
			if (isSuspendable()) if (tracking) EdtUtil.suppress();
			runBody();
		} catch (RuntimeException e) {
			// Kept in th so release sees the failure, then rethrown unchanged.
			th = e;
			throw e;
		} catch (Error e) {
			th = e;
			throw e;
		} finally {
			synchronized (this) {
				tracker.release(th, b);
			}
		}
	}

	protected void runBody() {
		super.runTarget();
	}

	// tracking
	private EventTicket tracker;
	private boolean tracking = false;

	public void reportError(Throwable t) {
		tracker.record(t);
	}

	public EventTicket getTracker() {
		return tracker;
	}

	public void finish() {
		cancel();
		// tracker is null until the thread is started, so finish before start only cancels.
		if (tracker != null) tracker.end();
	}

	/** Starts the thread: the same as {@link #start()}. */
	public void launch() {
		start();
	}

	/** Stops the thread's work and its tracking: the same as {@link #finish()}. */
	public void terminate() {
		finish();
	}

	/** Ends what {@link #begin()} started: the same as {@link #finish()}. */
	public void end() {
		finish();
	}

	public boolean isTrackingEnabled() {
		return false;
	}

	//maintenance

	public void attachToCurrent() {
		attachTo(Thread.currentThread());
	}

	public void attachTo(Thread thread) {
		if (!isTrackingEnabled()) return;
		PooledBuffer.attach(thread, this);
	}

	public synchronized void begin() {
		// Without tracking, begin is plain start; with it, begin registers the calling thread and
		// skips the ErrorReporter2 step of start.
		if (!isTrackingEnabled()) {
			start();
			return;
		}
		PooledBuffer.register(Thread.currentThread(), this);
		startTracked();
	}
	
	//scrambler

	static {
		registered = new HashSet<String>();
		registered.add(TrackedThread.class.getName());
	}
	
	private static final String lookupName = decode("", 72);

	private static String decode(String s, int seed) {
		int[] keys = {93, 2, 5, 104, 15, 19, 10};
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			c[i] = (char) (c[i] ^ (seed ^ keys[i % 7]));
		}
		return new String(c).intern();
	}

}
