package com.quarelia;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Reports user activity that the AWT event listeners of the idle detectors don't see (a tree
 * expanding or collapsing), so that each registered {@link IdleDetector} counts it as activity.
 */
public final class UiActivity {

	private static final Set<IdleDetector> detectors = Collections
			.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<IdleDetector, Boolean>()));

	private UiActivity() {
	}

	public static void register(IdleDetector detector) {
		detectors.add(detector);
	}

	public static void unregister(IdleDetector detector) {
		detectors.remove(detector);
	}

	public static void notifyActivity(Object source) {
		IdleDetector[] current;
		synchronized (detectors) {
			current = detectors.toArray(new IdleDetector[0]);
		}
		for (IdleDetector detector : current) {
			new IdleTimestampUpdater(detector).run();
		}
	}
}
