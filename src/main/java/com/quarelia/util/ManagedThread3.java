/*
 * Runs named units of work on pooled daemon threads from one shared executor, behind a Thread-like
 * API for start, join, interrupt, cancel, name and priority. start hands the worker to the
 * executor once; runThread, running on the pooled thread, links itself through the thread's
 * cancelToken, applies this object's name, priority and interrupt flag, calls runTarget, and in
 * its finally restores the pooled thread's earlier state. Fields guarded by this object's monitor
 * are shared between the pooled thread and callers, and finished with notifyAll lets joinMillis
 * waiters wake. Subclasses override runTarget in place of a Runnable target.
 */
package com.quarelia.util;

import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class ManagedThread3 implements Stoppable {

	private static final AtomicInteger activeCount;

	private static ThreadGroup threadGroup;

	/**
	 * Thread factory for the shared executor; the group is created on the first call, and the lock
	 * keeps concurrent first calls from creating two groups.
	 */
	private static synchronized Thread newThread(final Runnable runnable) {
		if (threadGroup==null) {
			threadGroup = new ThreadGroup(Config.getRootGroup(),messages[5]);
		}
		return new DaemonThread(threadGroup,runnable,messages[3]);
	}

	private static final Executor executor;

	public ManagedThread3(final String name) {
		this(null,name);

	}

	public ManagedThread3(final Runnable target,final String name) {
		// Field initializers run before this body, so the priority copied from the creating thread
		// is always replaced by 5 here.
		setPriority(5);
		this.target = target;
		this.name = name;
	}

	/**
	 * While this count is above zero, runThread leaves pooled thread names as they are.
	 */
	public static void incrementActiveCount() {
		activeCount.incrementAndGet();
	}

	public static void decrementActiveCount() {
		activeCount.decrementAndGet();
	}

	final CallbackRunner2 worker = new CallbackRunner2(this);

	private final Runnable target;

	private int priority = Thread.currentThread().getPriority();

	private String name;

	private boolean started;

	private boolean finished;

	private boolean interruptFlag;


	final void runThread() {
		final String oldName;
		final boolean oldInterruptedFlag;
		final int oldPriority;
		synchronized(this) {
			Config.setCurrentBlocking(false);
			// The cast relies on every pooled thread coming from newThread, which only creates
			// DaemonThread instances.
			thread = (DaemonThread) Thread.currentThread();
			synchronized(thread) {
				// Written under the thread's lock because of reads it under that same lock.
				thread.cancelToken = this;
			}
			oldName = Config.getThreadName(thread);
			oldInterruptedFlag = thread.isInterrupted();
			oldPriority = thread.getPriority();
			try {
				if (activeCount.get()==0) {
					Config.setThreadName(thread,name);
				}
			} catch (final SecurityException ignore) { }
			try {
				thread.setPriority(priority);
			} catch (final SecurityException ignore) { }
			// Carries over an interrupt that cancel recorded before any thread was bound.
			Config.setInterrupted(interruptFlag);
		}
		try {
			runTarget();
		} catch (final Throwable throwable) {
			// ThreadDeath is rethrown so a stopped thread still ends; any other failure is logged
			// and reported and goes no further.
			if (throwable instanceof ThreadDeath) {
				throw (ThreadDeath) throwable;
			}

			ErrorLogger.reportWithCaller(throwable);
			try {
				if (!KnownErrorReporter.handleKnownException(throwable)) {
					final String taskName = getName7();
					ErrorReporter2.report((Object) (messages[1]+taskName),throwable);
				}
			} catch (final Throwable ignore) {
				// A failure while reporting is only printed, so nothing escapes into the pooled
				// thread.
				ErrorLogger.printAndReport(ignore);	
			}
		} finally {
			// restore the pooled thread's original state
			synchronized(this) {
				thread.track();
				// Kept so getPriority2 and isInterrupted still answer with the run's last values
				// after thread is cleared.
				priority = thread.getPriority();
				interruptFlag = thread.isInterrupted();
				try {
					if (activeCount.get()==0) {
						Config.setThreadName(thread,oldName);
					}
				} catch (final SecurityException ignore) { }
				try {
					thread.setPriority(oldPriority);
				} catch (final SecurityException ignore) { }
				Config.setInterrupted(oldInterruptedFlag);
				ThreadCleanup.cleanup();
				synchronized(thread) {
					thread.cancelToken = null;
				}
				thread = null;
				finished = true;
				Config.setCurrentBlocking(true);
				// Wakes joinMillis waiters, which recheck isAlive and now see finished set.
				notifyAll();
			}
		}
	}

	public synchronized void start() {
		// Each instance may be started once; a second call throws even after the run has ended.
		if (started) {
			throw new IllegalThreadStateException();
		}
		this.started = true;
		executor.execute(worker);
	}

	public void runTarget() {
		if (target!=null) {
			target.run();
		}
	}

	public final synchronized String getName7() {
		return name;
	}

	/** The name of the thread (the same as {@link #getName7()}). */
	public final synchronized String getName() {
		return name;
	}

	private ThreadFinisher finisher;

	/**
	 * Sets how many callers wait for the result of this thread; each ends its wait through {@link #getFinisher()}.
	 */
	public final synchronized void initialize(final int waiters) {
		finisher = new ThreadFinisher(this, waiters);
	}

	/** The end of the waits set by {@link #initialize(int)}; one caller where none was set. */
	public final synchronized ThreadFinisher getFinisher() {
		if (finisher == null) {
			finisher = new ThreadFinisher(this, 1);
		}
		return finisher;
	}

	public final synchronized ManagedThread3 setName(final String name) {
		// An equal name (null-aware) returns early without touching the live thread.
		if (ValueUtils.equalObjects(name,this.name)) {
			return this;
		}
		this.name = name;
		try {
			if (thread!=null) {
				Config.setThreadName(thread,this.name);
			}
		} catch (final SecurityException ignore) { }
		return this;
	}

	public final synchronized boolean isStarted() {
		return started;
	}

	public final synchronized boolean isAlive() {
		return started && !finished;
	}

	public void interruptThread() {
		synchronized(this) {
			if (thread!=null) {
				thread.interrupt();
			}
		}
	}

	public void cancel() {

		CacheRegistry task = null;
		synchronized(this) {
			if (thread!=null) {
				task = thread.getTask();
			}
		}
		// The registry is cleared outside the lock, so clearAll does not run while this monitor is
		// held.
		if (task!=null) {
			task.clearAll();
		}

		// no thread yet: remember the request as an interrupt flag for when it runs
		synchronized(this) {
			if (thread!=null) {
				thread.shutdown();
			} else {
				interruptFlag = true;
			}
		}
	}

	public final synchronized boolean isInterrupted() {
		if (thread!=null) {
			return thread.isInterrupted();
		}
		return interruptFlag;
	}

	public final synchronized ManagedThread3 setPriority(final int p) {
		// Only the 1 to 10 range is accepted; the value is applied to the pooled thread when
		// runThread starts.
		if (p>10 || p<1) {
			throw new IllegalArgumentException();
		}
		this.priority = p;
		return this;
	}

	public final synchronized int getPriority2() {
		if (thread!=null) {
			return thread.getPriority();
		}
		return priority;
	}

	public final synchronized void joinMillis(final long millis) throws InterruptedException {
		final long start = System.currentTimeMillis();
		long elapsed = 0;
		if (millis<0) {
			throw new IllegalArgumentException(messages[4]);
		}
		final boolean saveCurrentBlocking = Config.setCurrentBlocking(true);
		try {
			// Zero means wait with no time limit until the run finishes.
			if (millis==0) {
				while (isAlive()) {
					wait(0);
				}
			} else {
				for (;;) {
					if (!isAlive()) {
						break;
					}
					// The remaining time is recomputed after each wake; with millis 100 and a wake
					// after 30 ms, the next wait is 70 ms.
					final long timeout = millis-elapsed;
					if (timeout<=0) {
						break;
					}
					wait(timeout);
					elapsed = System.currentTimeMillis()-start;
				}
			}
		} finally {
			Config.setCurrentBlocking(saveCurrentBlocking);
		}
	}

	public final synchronized void joinMillisNanos(final long millis,final int nanos) throws InterruptedException {
		if (millis<0) {
			throw new IllegalArgumentException(messages[0]);
		}
		if (nanos<0 || nanos>999999) {
			throw new IllegalArgumentException(messages[6]);
		}
		// Example: millis 0 and nanos 1 becomes 1 ms; millis 5 and nanos 499999 stays 5; millis 5
		// and nanos 500000 becomes 6.
		long m = millis;
		// round up sub-millisecond
		if (nanos>=500000 || (nanos!=0 && millis==0)) {
			m++;
		}
		joinMillis(m);
	}

	public final void join() throws InterruptedException {
		joinMillis(0);
	}

	public final synchronized StackTraceElement[] getStackTrace() {
		if (thread!=null) {
			return thread.getStackTrace();
		}
		// Returns null before the run binds a thread and after it finishes.
		return null;
	}

	public final synchronized String describe() {
		return StackTraceDumps.describeThread(thread);
	}

	/** runs the criticalCodeSection code while preventing the thread terminating */
	public final synchronized <T> T applyToThread(final Function<Optional<Thread>,T> criticalCodeSection) {
		// Holding the monitor keeps runThread's finally from clearing thread while the function
		// runs.
		return criticalCodeSection.apply(Optional.ofNullable(thread));
	}

	@Override
	public String toString() {
		final String taskName = getName7();
		return messages[2]+taskName+"";
	}

	private DaemonThread thread;

	@Override
	public boolean isStopRequested() {
		// Always false; stop requests are not tracked here.
		return false;
	}


	public static ManagedThread3 current() {
		return of(Thread.currentThread());
	}
	public static ManagedThread3 of(final Thread thread) {
		// Threads not made by this pool, and pooled threads between runs, give null.
		if (!(thread instanceof DaemonThread)) {
			return null;
		}
		final DaemonThread daemon = (DaemonThread) thread;
		synchronized(daemon) {
			return daemon.cancelToken;
		}
	}


	private static int defaultPriority;

	public static void setDefaultPriority(final int defaultPriority0) {
		defaultPriority = defaultPriority0;
	}

	public static int getDefaultPriority() {
		return defaultPriority;
	}

	public static int isDefaultPriorityUnset() {
		// Returns 1 when the default priority is 0 and 0 otherwise.
		return getDefaultPriority()==0 ? 1 : 0;
	}


	private static final String[] messages;

	static {
		setDefaultPriority(33);
		final String[] _messages = new String[7];
		int _stringIndex = 0;
		// two encoded parts; each entry is preceded by its length
		String _encoded = "";
		int _encodedLength = _encoded.length();
		char _partLength = '\u0019';
		int _pos = -1;
		boolean _secondPart = false;
		while (!_encoded.isEmpty()) {
			_pos++;
			final char[] _chars = _encoded.substring(_pos,_pos+_partLength).toCharArray();
			int _j = 0;
			do {
				final int _key;
				switch (_j%7) {
					case 0:
						_key = 24;
						break;
					case 1:
						_key = 82;
						break;
					case 2:
						_key = 61;
						break;
					case 3:
						_key = 21;
						break;
					case 4:
						_key = 5;
						break;
					case 5:
						_key = 91;
						break;
					default:
						_key = 37;
						break;
				}
				_chars[_j] = (char)(_chars[_j]^(26^_key));
				_j++;
			} while (_j<_chars.length);
			_messages[_stringIndex++] = new String(_chars).intern();
			if ((_pos += _partLength)<_encodedLength) {
				_partLength = _encoded.charAt(_pos);
				continue;
			}
			if (_secondPart) {
				break;
			}
			_encoded = "";
			_encodedLength = _encoded.length();
			_partLength = '\n';
			_pos = -1;
			_secondPart = true;
		}
		messages = _messages;
		activeCount = new AtomicInteger(0);
		// The executor gets its threads from newThread, so all of them are daemon threads in the
		// shared group.
		executor = Config.newCachedPool(ManagedThread3::newThread);
	}
}
