package com.quarelia.entity;

import com.quarelia.bean.Bean;

/**
 * The unit of a file expiry period, as SetExpirySubAction offers it: each stands for one of SetExpiry's unit texts.
 */
public enum TimeUnit2 {
	MINUTE,
	HOUR_OF_DAY,
	DAY_OF_YEAR,
	WEEK_OF_YEAR,
	MONTH,
	YEAR;

	private static final Bean[] beans = new Bean[2];

	public static Bean[] getBeans() {
		return beans;
	}
}
