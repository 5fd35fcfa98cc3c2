/*
 * Holds back work while the cache's total size is above a target derived from a stats count.
 * scheduleAdjust posts adjustTask to the event queue only if nothing is pending, using the
 * adjusting flag. adjust clears that flag and, while size still exceeds target, sleeps for a time
 * that grows with the overshoot and then schedules again.
 */
package com.quarelia.util;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdaptiveSizeTuner {

	private final static AtomicBoolean adjusting = new AtomicBoolean(false);

	public static void scheduleAdjust() {
		if (Lifecycle.isStopping())
			return;

		if (CacheSupport.instance.totalSize() <= targetSize()) {
			return;
		}

		// A caller that loses the compare-and-set returns, since a task is already pending.
		if (!adjusting.compareAndSet(false, true))
			return;

		EdtUtil.invokeLater2(adjustTask);
	}

	static void adjust() {

		int[] map = MappingReport.getTable();

		// Clearing the flag first lets the scheduleAdjust calls below post the next round.
		if (!adjusting.compareAndSet(true, false))
			return;

		final int size = CacheSupport.instance.totalSize();
		final int target = targetSize();

		if (size <= target) {
			return;
		}

		if (size <= target) {
			return;
		}

		// With target 22 and size 30, size is at most 33, so this sleeps 20 and reschedules.
		if (size <= target * 1.5 && map != null) {
			Config.sleep(20);
			scheduleAdjust();
			return;
		}

		if (size <= target * 2 && map != null) {
			Config.sleep(40);
			scheduleAdjust();
			return;
		}

		if (size <= target * 3 && map != null) {
			Config.sleep(80);
			scheduleAdjust();
			return;
		}

		// A null table, or size above three times target, uses 300, or 120 at most four times
		// target.
		int interval = 300;
		if (size <= target * 4 && map != null) {
			interval = 120;
		}
		Config.sleep(interval);
		scheduleAdjust();
	}

	private static final Runnable adjustTask = new ServiceCleanupTask();

	/**
	 * A count of 3 gives 10 + 4 * 3 = 22.
	 */
	private static int targetSize() {
		int scratchPadCount = AppContext3.stats.count();
		return 10 + 4 * scratchPadCount;
	}
}
