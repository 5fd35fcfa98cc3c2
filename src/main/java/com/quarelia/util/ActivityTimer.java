package com.quarelia.util;

import java.time.Duration;
import java.time.Instant;

/** Timer for measuring how much work a particular, potentially overlapping set of activities has done.
 * <p>
 * You can explicitly {@link #start()} and {@link #stop()} the timer, or automatically start it on entry to a {@code try} block:
 * <pre>
 * try (final ResourceHandle timerScope = someActivityTimer.startScope()) {
 *     ...
 * }
 * </pre>
 * <p>
 * A timed section of code may be interleaved with other timed sections. The total cannot be measured by summing the
 * section times because they overlap: overlapping time is only counted once in the busy time, while the effect of
 * overlap is tracked as the average concurrency.
 * <p>
 * An instance of ActivityTimer can collect data from multiple threads simultaneously. Within each thread, the timer can be
 * started and stopped multiple times.
 * <p>
 * The ActivityTimer takes its measurements from the thread's {@link ThreadClockContext}.
 * <p>
 */
public final class ActivityTimer implements AutoCloseable {

	final ThreadClockContext owner;

	/** Strings used by this class, decoded once at class load. */
	private static final String[] STRINGS;

	static {
		final String[] table = new String[4];
		final String[] blobs = { "", "" };
		final char[] firstLengths = { '\u000f', '\u000e' };
		final int[] keys = { 71, 122 };
		final int[] mask = { 62, 103, 112, 49, 30, 65, 65 };
		int count = 0;
		for (int part = 0; part < blobs.length; part++) {
			final String blob = blobs[part];
			int chunkLength = firstLengths[part];
			int pos = 0;
			while (!blob.isEmpty()) {
				final char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
				int index = 0;
				do {
					chars[index] ^= keys[part] ^ mask[index % 7];
					index++;
				} while (index < chars.length);
				table[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= blob.length()) {
					break;
				}
				// Each following chunk is preceded by its length.
				chunkLength = blob.charAt(pos);
				pos++;
			}
		}
		STRINGS = table;
	}

	ActivityTimer(final ThreadClockContext owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	private final String name;

	@Override
	public String toString() {
		return name;
	}

	/** Starts this activity timer in the current thread.
	 * <p>
	 * Returns this ActivityTimer instance as convenience.
	 */
	public ActivityTimer start() {
		owner.acquire(this).begin(owner.now());
		return this;
	}
	
	/** Stops this activity timer in the current thread. */
	public void stop() {
		owner.acquire(this).end(owner.now());
	}

	/** Starts this activity timer in the current thread. */
	public ResourceHandle startScope() {
		owner.acquire(this).begin(owner.now());
		return new ResourceHandle(this);
	}

	public void finish() {
		owner.acquire(this).end(owner.now());
	}
	
	/** Allow the user to use a try-with-resource block. */
	@Override
	public void close() {
		stop();
	}

	@SuppressWarnings("boxing")
	synchronized void enter(Instant time) {
		update(+1, time);
		assert depth >= 1;
		if (depth == 1) {
			assert activeStart == null;
			activeStart = time;
			if (firstStart == null) {
				firstStart = time;
			}
		}
		maxDepth = Math.max(maxDepth, depth);
	}

	synchronized void exit(Instant time, Duration duration) {
		update(-1, time);
		assert depth >= 0;
		if (depth == 0) {
			assert activeStart != null;
			Duration dur = Duration.between(activeStart, time);
			activeStart = null;
			busyMillis += toMillis(dur);
			lastEnd = time;
		}
		totalMillis += toMillis(duration);
	}

	@SuppressWarnings("boxing")
	private synchronized void update(int delta, Instant time) {
		assert delta != 0;
		final int oldDepth = depth;
		depth += delta;
		if (oldDepth == 0) {
			assert lastChange == null;
		} else {
			assert lastChange != null;
			Duration dur = Duration.between(lastChange, time);
			double millis = toMillis(dur);
			concurrencySum += millis * oldDepth;
			trackedMillis += millis;
		}
		if (depth == 0) {
			lastChange = null;
		} else {
			lastChange = time;
		}
	}

	private Instant firstStart;
	private Instant lastEnd;
	private double busyMillis;
	private double totalMillis;
	private int depth;
	private int maxDepth;
	private double concurrencySum;
	private double trackedMillis;
	private Instant activeStart;
	private Instant lastChange;

	/** Returns the time at which this timer first became active. */
	public Instant getFirstStart() {
		return firstStart;
	}

	public Instant getLastEnd() {
		return lastEnd;
	}

	/** Time during which at least one start() call was active for this timer. */
	public double getBusyMillis() {
		return busyMillis;
	}

	/** Total of start() / stop() call times. This will be the {@link #getBusyMillis()} time plus the effect of overlapping calls. */
	public double getTotalMillis() {
		return totalMillis;
	}

	public int getMaxDepth() {
		return maxDepth;
	}

	/** Average parallelism of calls to this activity timer. For example, if two start() / stop() pairs happened simultaneously,
	 * this would be 2, and would also be the ratio of {@link #getTotalMillis()} to {@link #getBusyMillis()}.
	 */
	public double getAverageConcurrency() {
		if (trackedMillis == 0.0) {
			return 0.0;
		} else {
			return concurrencySum / trackedMillis;
		}
	}

	public void printStats() {
		System.out.println(name + "");
		System.out.println(STRINGS[2] + SizeAndTimeFormatter.forUserLocale().formatDuration(getBusyMillis()));
		System.out.println(STRINGS[3] + SizeAndTimeFormatter.forUserLocale().formatDuration(getTotalMillis()));
		System.out.println(STRINGS[1] + getMaxDepth());
		System.out.println(STRINGS[0] + getAverageConcurrency());
	}

	public static double toMillis(Duration duration) {
		return duration.getSeconds() * 1000.0 + duration.getNano() / 1000000.0;
	}

	public static double toSeconds(Duration duration) {
		return toMillis(duration) / 1000.0;
	}

	/** Starts this activity timer in the current thread. */
	public static ActivityTimer startIfPresent(ActivityTimer timer) {
		return timer == null ? null : timer.start();
	}

	/** Starts this activity timer in the current thread. */
	public static ResourceHandle startScopeIfPresent(ActivityTimer timer) {
		return timer == null ? null : timer.startScope();
	}

}
