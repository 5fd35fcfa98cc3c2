package com.quarelia.datamodel;

/** The shared key marker that the Sizmek report options ({@link SizmekReportOptions}) read and set as they hash and copy. */
public final class SizmekReportHandler {

	private static String sharedKey;

	private SizmekReportHandler() {
	}

	public static String getSharedKey() {
		return sharedKey;
	}

	public static void setSharedKey(String key) {
		sharedKey = key;
	}
}
