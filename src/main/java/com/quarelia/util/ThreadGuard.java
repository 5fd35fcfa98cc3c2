package com.quarelia.util;

import com.quarelia.Settings3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A small reentrant mutex that keeps track of the thread owning it.
 *
 * Besides the exclusive lock, it has a "shared" lock, which may be taken by
 * several threads, but not by another thread while the exclusive lock is
 * held.
 */
@Deprecated
public class ThreadGuard {
	/**
	 * Guard shared by the UI thread.
	 */
	private static final ThreadGuard instance = new ThreadGuard();

	/**
	 * The thread having taken a mutex lock currently if not <code>null</code>,
	 * otherwise the mutex is free.
	 */
	private Thread owner;

	/**
	 * Counts the nested exclusive locks taken by the owner thread.
	 */
	private int lockCount = 0;

	/**
	 * Counts the shared locks taken by any thread.
	 */
	private int sharedCount = 0;

	/* locking and unlocking operations for the mutex */
	/**
	 * Locks the monitor on the owner.
	 */
	public synchronized void lock() {
		if (owner == null) {
			owner = Thread.currentThread();
		} else {
			/* Only the owner may lock again. */
			checkOwner();
		}

		lockCount++;
	}

	/**
	 * Unlocks the monitor from the owner. The owner changes to a
	 * <code>null</code> value, if the last lock is removed.
	 */
	public synchronized void unlock() {
		/* Unlock must be called only after lock, otherwise the calling
		 * code is faulty.
		 */
		if (owner == null) {
			throw new IllegalStateException();
		}
		/* Trying to remove a lock from another thread is incorrect. */
		checkOwner();

		lockCount--;

		/* The mutex is actually released and available now. */
		if (lockCount == 0) {
			owner = null;
		}

		/* Unbalanced locking is incorrect. */
		if (lockCount < 0) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Acquires a shared lock. This may be done by any thread while there is
	 * no exclusive lock, otherwise only by the exclusive lock owner.
	 *
	 * A report waits for a while until the shared locks are released.
	 */
	public synchronized void acquireShared() {
		/* If there is no owner of the mutex, then there is no harm locking
		 * shared.
		 */
		if (owner != null) {
			/* If there is an exclusive lock, then it must be the same thread as
			 * the thread acquiring the shared lock.
			 */
			checkOwner();
		}

		sharedCount++;
	}

	/**
	 * Releases a shared lock.
	 */
	public synchronized void releaseShared() {
		/* While there is an exclusive lock, only its owner may release. */
		if (owner != null) {
			checkOwner();
		}

		sharedCount--;

		/* Unbalanced shared locking is incorrect. */
		if (sharedCount < 0) {
			throw new IllegalStateException();
		}
	}

	/* Monitor management */
	/**
	 * Throws an {@link IllegalStateException} unless the calling thread is
	 * the owner.
	 */
	private synchronized void checkOwner() {
		if (owner != Thread.currentThread()) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Checks whether the owner holds an exclusive lock and no shared lock is
	 * held.
	 */
	private synchronized boolean canReport() {
		if (owner == null || lockCount <= 0 || sharedCount != 0) {
			return false;
		}

		return true;
	}

	static final boolean assertionsDisabled;

	static {
		try {
			assertionsDisabled = !ThreadGuard.class.desiredAssertionStatus();
		} catch (IllegalStateException ex) {
			throw unchecked(ex);
		}
	}

	/**
	 * Adds the stack trace of the {@link #owner} to the given
	 * {@link Throwable} and prints it, if {@link #canReport()} is true.
	 * Otherwise nothing is done.
	 *
	 * @param throwable
	 * exception object to enrich.
	 * @param waitForRelease
	 * whether to wait a little for shared locks to be released.
	 */
	synchronized void enrichStackTrace(Throwable throwable,
	                                   boolean waitForRelease) {
		int initState = ManagedThread.getInitState();
		if (waitForRelease &&
		    sharedCount > 0) {
			/* Wait, three times at most, for the shared locks to be
			 * released.
			 */
			boolean hasInterrupt = false;
			for (int i = 0; i < 3; i++) {
				if (canReport()) {
					break;
				}

				try {
					wait(1000);
				} catch (InterruptedException ex) {
					hasInterrupt = true;
				}
				if (initState != 0) {
					break;
				}
			}

			if (hasInterrupt) {
				Thread.currentThread().interrupt();
			}
		}

		if (!canReport()) {
			/* No critical section is in use. No reports, please. */
			return;
		}

		StackTraceElement[] monitorTrace = throwable.getStackTrace();
		StackTraceElement[] ownerTrace = owner.getStackTrace();

		List<StackTraceElement> contextTrace = new ArrayList<>();
		contextTrace.add(new StackTraceElement(
				messages[3],
				messages[1],
				null,
				-1));

		contextTrace.addAll(Arrays.asList(monitorTrace));
		contextTrace.add(new StackTraceElement(
				messages[7],
				messages[5],
				null,
				-1));
		contextTrace.addAll(Arrays.asList(ownerTrace));

		throwable.setStackTrace(contextTrace.toArray(
				new StackTraceElement[contextTrace.size()]));

		printError(owner, throwable);
	}

	/**
	 * Returns the guard of the calling thread, or a new one if the thread has
	 * none.
	 */
	public static ThreadGuard getInstance() {
		ThreadGuard v = findGuard(Thread.currentThread());
		if (v != null) {
			return v;
		}

		return new ErrorRethrowHandler();
	}

	/**
	 * Reports the state of the given thread.
	 *
	 * @param thread
	 * the thread to report.
	 */
	public static boolean report(Thread thread) {
		return report(thread, false);
	}

	/**
	 * Reports the state of the given thread.
	 *
	 * @param thread
	 * the thread to report.
	 * @param waitForRelease
	 * whether to wait a little for shared locks to be released.
	 */
	public static boolean report(Thread thread, boolean waitForRelease) {
		return report(thread, new CallSiteException(), waitForRelease);
	}

	/**
	 * Reports the state of the given thread.
	 *
	 * @param thread
	 * the thread to report.
	 * @param throwable
	 * the exception to enrich with the owner's stack trace.
	 */
	public static boolean report(Thread thread, Throwable throwable) {
		return report(thread, throwable, false);
	}

	/**
	 * Reports the state of the given thread. If the thread has no guard, a
	 * message is printed to {@link System#err} and <code>false</code> is
	 * returned.
	 *
	 * @param thread
	 * the thread to report.
	 * @param throwable
	 * the exception to enrich with the owner's stack trace.
	 * @param waitForRelease
	 * whether to wait a little for shared locks to be released.
	 */
	public static boolean report(Thread thread,
	                             Throwable throwable,
	                             boolean waitForRelease) {
		ThreadGuard guard = findGuard(thread);
		if (guard != null) {
			guard.enrichStackTrace(throwable,
			                       waitForRelease);
			return true;
		}

		final Class threadClass = thread.getClass();
		System.err.println(messages[0] + thread +
		                   messages[2] + threadClass);
		return false;
	}

	private static ThreadGuard findGuard(Thread thread) {
		if (thread instanceof GuardProvider) {
			return ((GuardProvider)thread).provide();
		}

		if (EdtUtil.isEdtThread(thread)) {
			return instance;
		}

		return null;
	}

	/**
	 * Prints a message and a dump of the given thread to {@link System#err}.
	 *
	 * @param thread
	 * the thread to dump.
	 * @param t
	 * not used.
	 */
	@Deprecated
	public static void printError(Thread thread,
	                              Throwable t) {
		if (Settings3.debugMode.isEnabled()) {
			DateFormats2.reset();
			System.err.println(messages[4]);
			Config.dumpThread(thread);
			return;
		}

		if (assertionsDisabled || StartupCheck.isEnabled()) {
			DateFormats2.reset();
			System.err.println(messages[6]);
			Config.dumpThread(thread);
		} else {
			throw new AssertionError();
		}
	}

	private static final String[] messages;

	static {
		try {
			String[] parts = new String[8];
			int partIndex = 0;
			String src = "";
			int srcLength = "".length();
			char key = '!';
			int pos = -1;
			if (src.isEmpty()) messages = parts; else l1: while (true) {
				int seed = 61;
				pos++;
				String chunk = src.substring(pos, pos + key);
				int mode = -1;
				while (true) {
					int switchKey = mode;
					int mode2 = mode;
					char[] chars = chunk.toCharArray();
					int charsLength = chars.length;
					int idx = 0;
					int len = charsLength;
					char[] chars1 = chars;
					int seed2 = seed;
					int more;
					if (charsLength <= 1) {
						more = 0;
					} else {
						more = 1;
					}
					while (true) {
						if (more != 0) {
							int len2 = len;
							char[] chars2 = chars1;
							int idx2 = seed2;
							len = len2;
							if (len2 <= idx) {
								String str = new String(chars1).intern();
								int len3 = len;
								switch (switchKey) {
									case 0:
										parts[partIndex++] = str;
										if ((pos += key) < srcLength) {
											key = src.charAt(pos);
											break;
										}
										messages = parts;
										break l1;
									default:
										parts[partIndex++] = str;
										if ((pos += key) < srcLength) {
											key = src.charAt(pos);
											continue l1;
										}
										src = "";
										srcLength = "".length();
										key = '9';
										pos = -1;
										break;
								}
								seed = 110;
								pos++;
								chunk = src.substring(pos, pos + key);
								mode = 0;
								break;
							}
							more = 0;
							continue;
						}
						int seed3 = seed2;
						char[] chars3 = chars1;
						int idx3 = idx;
						while (true) {
							char[] chars4 = chars3;
							int idx4 = idx3;
							int seed4 = seed3;
							char ch = chars3[idx3];
							int mask;
							switch (idx % 7) {
								case 0:
									mask = 39;
									break;
								case 1:
									mask = 19;
									break;
								case 2:
									mask = 34;
									break;
								case 3:
									mask = 22;
									break;
								case 4:
									mask = 80;
									break;
								case 5:
									mask = 24;
									break;
								default:
									mask = 75;
									break;
							}
							chars4[idx4] = (char)(ch^(seed4^mask));
							idx++;
							if (seed2 != 0) {
								more = 1;
								break;
							}
							seed3 = seed2;
							chars3 = chars1;
							idx3 = seed2;
						}
					}
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	    private static <T extends Throwable> RuntimeException unchecked(Throwable e) throws T
	    {
	        throw (T)e;
	    }
	    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	    {
	        throw (T)thrown;
	    }
}
