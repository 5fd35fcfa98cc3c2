package com.quarelia.datamodel;

/**
 * A clause that holds a level and whether it is ready, as the filters test it; also holds the shared state
 * flags that the generated guard checks of this package set.
 */
public interface StateFlags {

	int getLevel();

	boolean isReady();

	/** The shared flag table; unset until set. */
	final class Store {
		static String[] flags;

		private Store() {
		}
	}

	static void set(String[] flags) {
		Store.flags = flags;
	}
}
