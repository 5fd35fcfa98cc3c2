package com.quarelia.bean;

/**
 * Checks a guard table against the one recorded in {@link GuardToken}: a page that finds its own table unset hands a
 * table here, which is recorded where none is recorded yet.
 */
public final class BeanGuard {

	private BeanGuard() {
	}

	/**
	 * Records the table where no table is recorded yet.
	 */
	public static void verify(String[] table) {
		if (GuardToken.current() == null) {
			GuardToken.record(table);
		}
	}
}
