/*
 * Holds three mutable memory-usage snapshots read from the JVM heap pools and shifts used amounts
 * between them. create() fetches the three pools and builds the instance, or reports and returns
 * null when any pool is missing. rebalance() moves used amounts from the second and then the first
 * snapshot into the third, bounded by the third's free amount. getMaxCount() and hasExceeded()
 * read the resulting state.
 */
package com.quarelia.util;

import java.lang.management.MemoryPoolMXBean;

public class MemoryBudget {
	final MemoryUsageSnapshot firstUsage;
	final MemoryUsageSnapshot secondUsage;
	final MemoryUsageSnapshot thirdUsage;

	private MemoryBudget(final MemoryPoolMXBean pool0, final MemoryPoolMXBean pool1, final MemoryPoolMXBean pool2) {
		this.firstUsage = new MemoryUsageSnapshot(pool0.getUsage());
		this.secondUsage = new MemoryUsageSnapshot(pool1.getUsage());
		this.thirdUsage = new MemoryUsageSnapshot(pool2.getUsage());
	}

	private MemoryBudget(final MemoryBudget source) {
		this.firstUsage = source.firstUsage.copy();
		this.secondUsage = source.secondUsage.copy();
		this.thirdUsage = source.thirdUsage.copy();
	}

	MemoryBudget copy() {
		return new MemoryBudget(this);
	}

	/**
	 * Returns the largest free amount among the three snapshots; the innermost max floors the
	 * result at 0, so if every free value is negative the result is 0.
	 */
	long getMaxCount() {
		return Math.max(Math.max(Math.max(0, this.firstUsage.free), this.secondUsage.free), this.thirdUsage.free);
	}

	boolean hasExceeded() {
		return this.firstUsage.hasHeadroom() || this.secondUsage.hasHeadroom() || this.thirdUsage.hasHeadroom();
	}

	void reset() {
		this.firstUsage.expandCommitted();
		this.secondUsage.expandCommitted();
		this.thirdUsage.expandCommitted();
	}

	/**
	 * The second snapshot is drained first, so it gets first claim on the third's free amount.
	 * With third.free 100, second.used 60 and first.used 70, second moves 60; first then needs 70
	 * against 40 left and moves nothing when resetIfPositive is true, or 40 when it is false.
	 */
	void rebalance(final boolean resetIfPositive) {
		transfer(this.secondUsage, resetIfPositive);
		transfer(this.firstUsage, resetIfPositive);
	}

	// moves usage from the given pool onto the third pool, limited by the third pool's free amount
	private void transfer(final MemoryUsageSnapshot pool, final boolean resetIfPositive) {
		final long capacity = this.thirdUsage.free;
		// With resetIfPositive set, a transfer happens only if the whole used amount fits; without
		// it, a partial transfer of up to capacity is made.
		if (!resetIfPositive || pool.used <= capacity) {
			final long demand = Math.min(capacity, pool.used);
			// Each snapshot keeps used+free unchanged, because demand leaves one side and is added
			// to the other.
			this.thirdUsage.used += demand;
			this.thirdUsage.free -= demand;
			pool.used -= demand;
			pool.free += demand;
		}
	}

	@Override
	public String toString() {
		final MemoryUsageSnapshot firstUsage2 = this.firstUsage;
		final MemoryUsageSnapshot secondUsage2 = this.secondUsage;
		final MemoryUsageSnapshot thirdUsage2 = this.thirdUsage;
		return KEYS[1] + firstUsage2 + KEYS[2] + secondUsage2 + KEYS[0] + thirdUsage2;
	}

	/**
	 * The tertiary pool feeds firstUsage, the primary pool feeds secondUsage and the secondary
	 * pool feeds thirdUsage; callers must null-check the result.
	 */
	public static MemoryBudget create() {
		final MemoryPoolMXBean pool0 = JvmMemory.getTertiaryHeapPool();
		final MemoryPoolMXBean pool1 = JvmMemory.getPrimaryHeapPool();
		final MemoryPoolMXBean pool2 = JvmMemory.getSecondaryHeapPool();
		if (pool0 == null || pool1 == null || pool2 == null) {
			ErrorReporter2.report(KEYS[3]);
			return null;
		}
		return new MemoryBudget(pool0, pool1, pool2);
	}
	private final static String KEYS[] = new String[4];
	static {
		int t = 0;
		String d = "";
		int u = d.length();
		char n = '\t';
		int p = -1;
		int b = 10;
		int r = -1;
		while (!d.isEmpty()) {
			p++;
			String s = d.substring(p, p + n);
			char[] c = s.toCharArray();
			int o = c.length;
			int l = 0;
			do {
				int k;
				switch(l % 7){
					case 0:	k = 127;	break;
					case 1:	k = 19;	break;
					case 2:	k = 64;	break;
					case 3:	k = 8;	break;
					case 4:	k = 80;	break;
					case 5:	k = 114;	break;
					default:	k = 28;	break;
				}
				c[l] = (char)(c[l] ^ (b ^ k));
				l++;
			} while (l < o);
			s = new String(c).intern();
			KEYS[t++] = s;
			p += n;
			if (p < u) {
				n = d.charAt(p);
			} else if (r == 0) {
				break;
			} else {
				// continue with the second encoded table
				d = "";
				u = d.length();
				n = '\n';
				p = -1;
				b = 65;
				r = 0;
			}
		}
	}
}
