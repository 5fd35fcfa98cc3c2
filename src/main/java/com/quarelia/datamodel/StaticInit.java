package com.quarelia.datamodel;

import com.quarelia.BeanTracker;
import com.quarelia.bean.Bean;

/**
 * The bean check-ins of the data model's beans, under the names OAuthConnectionResponse uses: those of
 * {@link BeanTracker}.
 */
final class StaticInit {

	private StaticInit() {
	}

	/** Counts a check-in ({@link BeanTracker#checkIn()}). */
	static void init() {
		BeanTracker.checkIn();
	}

	/** Keeps the beans ({@link BeanTracker#register(Bean[])}). */
	static void reserve(Bean[] beans) {
		BeanTracker.register(beans);
	}
}
