package com.quarelia.datamodel;

/**
 * A clause that holds a level and whether it is ready, as the filters test it; also holds the shared state
 * flags that the generated guard checks of this package set.
 */
public interface StateFlags {

	int getLevel();

	boolean isReady();

	/**
	 * Return object open status
	 * 
	 * @return {@code true} if object is open or {@code false} if it is closed.
	 */
	boolean isOpen();

	/**
	 * Return object closed status.
	 * 
	 * @return {@code true} if object is closed  or {@code false} if it is open.
	 */
	default boolean isClosed() {
		return !this.isOpen();
	}

	boolean isActive();

	/**
	 * Return object inactive status
	 * @return {@code true} if object is inactive or {@code false} if it is active.
	 */
	default boolean isInactive() {
		return !this.isActive();
	}

	/** The shared flag table; unset until set. */
	final class Store {
		static String[] flags;

		/** The shared table that the readers and writers of this package read; set from the start. */
		static int[] table = new int[0];

		private Store() {
		}
	}

	static int[] current() {
		return Store.table;
	}

	static int[] get() {
		return Store.table;
	}

	static int[] getFlags() {
		return Store.table;
	}

	static void setFlags(int[] table) {
		Store.table = table;
	}

	/** Sets the shared table, as {@link #setFlags}. */
	static void update(int[] table) {
		Store.table = table;
	}

	static void set(String[] flags) {
		Store.flags = flags;
	}
}
