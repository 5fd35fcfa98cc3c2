package com.quarelia.util;

import java.util.HashSet;

/**
 * Limits the maximum number of concurrent, and the rate of, calls.
 * If the limit is 5, and 5 are already in progress, "acquire" will block.
 */
public class RateLimiter2 {

	/** The name, shown by toString. */
	final String name;

	/** The maximum number of calls permitted concurrently at any one time. */
	private int limit = Integer.MAX_VALUE;

	/** (Optional) The minimum interval between calls, in milliseconds.  Zero to disable.  */
	private int intervalMs = 0;

	/** The actual number of calls in progress. */
	private int count = 0;

	/** The time at which "acquire" last granted a permit. */
	private long lastTime = Long.MIN_VALUE;

	/** The weakly-referenced active calls. */
	private final HashSet<WeakEntry> entries = new HashSet<WeakEntry>();

	/** Constructor.
	 * 
	 * @param name the name
	 */
	RateLimiter2 (String name) {
		this.name = name;
	}

	void setLimit(int limit) {
		this.limit = limit;
	}

	void setRate(float query) {
		if (query <= 0) throw new IllegalArgumentException();
		this.intervalMs = (int) (1000 / query);
	}

	public synchronized String toString() { return name +"("+ limit + separator + count; }

	/**
	 * Blocks until permission has been granted.
	 * 
	 * @param entry the permit key
	 * @return entry
	 * @throws InterruptedException
	 */
	final synchronized <T> T acquire(T entry) throws InterruptedException {
		// Random delay of between one and two intervals
		final int delay = (int) (intervalMs*(1+Math.random()));
		final long deadline = lastTime + delay;
		while (true) {
			if (count<limit && System.currentTimeMillis()>=deadline) {
				lastTime = System.currentTimeMillis();
				if (findEntry(entry)!=null) return entry;
				++count;
				entries.add(new WeakEntry(entry, this));
				return entry;
			}
			if (count<limit)
				wait(Math.max(1,deadline-System.currentTimeMillis()));
			else
				wait();
		}
	}

	/**
	 * Call to signify that a permitted event has been handled.
	 * 
	 * @param ob the entry object returned by {@link #acquire(Object)}.
	 */
	final synchronized void release(Object ob) {
		final WeakEntry weakEntry = findEntry(ob);
		if (weakEntry!=null) removeEntry(weakEntry);
	}

	private synchronized void removeEntry(WeakEntry weakEntry) {
		if (!entries.remove(weakEntry)) return;
		weakEntry.clear();
		count--;
		notifyAll();
	}

	private WeakEntry findEntry(Object ob) {
		for (WeakEntry weakEntry : entries) {
			final Object referent = weakEntry.get();
			if (referent!=null && referent==ob) return weakEntry;
		}
		return null;
		}

	private static final String separator;

	// Decodes the separator text with a rotating XOR key.
	static   
	{
		char[] code = "".toCharArray();
		int i = 0;
		if (code.length > 0) do {
			int key;
			switch (i % 7) {
			case 0: key = 39; break;
			case 1: key = 37; break;
			case 2: key = 111; break;
			case 3: key = 44; break;
			case 4: key = 2; break;
			case 5: key = 118; break;
			default: key = 24; break;
			}
			code[i] = (char) (code[i] ^ (6 ^ key));
			i++;
		} while (i < code.length);
		separator = new String(code).intern();
	}
	
}
