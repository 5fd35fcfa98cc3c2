package com.quarelia.datamodel;

/**
 * The guard that the generated hash code of {@link OauthCustomerConnection} passes through, as BeanHashGuard for
 * other beans: it counts the entries and keeps the last report.
 */
final class ConsistencyCheck {

	private static int enterCount;

	private static String lastReport;

	private ConsistencyCheck() {
	}

	static void enter() {
		enterCount++;
	}

	static void report(String message) {
		lastReport = message;
	}
}
