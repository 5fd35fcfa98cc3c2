package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;

/**
 * The bean check-ins of the legacy beans, under the names ProjectInfo uses: those of {@link com.quarelia.BeanTracker}.
 */
final class BeanTracker {

	private BeanTracker() {
	}

	/** Counts a check-in ({@link com.quarelia.BeanTracker#checkIn()}). */
	static void mark() {
		com.quarelia.BeanTracker.checkIn();
	}

	/** Keeps the beans ({@link com.quarelia.BeanTracker#register(Bean[])}). */
	static void register(Bean[] beans) {
		com.quarelia.BeanTracker.register(beans);
	}
}
