package com.quarelia.bean.restapi;

/**
 * Stored count of validations run without a current bean context (ForecastBlockType).
 */
public class RequestCounter {

	private static int count;

	public static int getCount() {
		return count;
	}

	public static void setCount(final int value) {
		count = value;
	}
}
