package com.quarelia;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hooks that classes call as they load (TotalRecallModel calls {@link Registry#onClassLoaded()} at the end of its
 * static set-up).
 */
public final class LoadHooks {

	private LoadHooks() {
	}

	/** The classes whose static set-up has run. */
	public static final class Registry {

		private static final Set<Class<?>> loaded = ConcurrentHashMap.newKeySet();

		private Registry() {
		}

		/** Records the calling class as loaded. */
		public static void onClassLoaded() {
			loaded.add(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
		}

		/** Whether the class's static set-up has run. */
		public static boolean isLoaded(Class<?> type) {
			return loaded.contains(type);
		}
	}
}
