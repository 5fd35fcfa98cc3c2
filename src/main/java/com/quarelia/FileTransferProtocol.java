package com.quarelia;

/**
 * The protocol of a remote file location reached over SSH, with the debug switch that its options read.
 */
public enum FileTransferProtocol {
	SFTP,
	SCP;

	private static boolean debugEnabled;

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	/**
	 * Turns debugging on; returns whether it was on before.
	 */
	public static boolean enableDebug() {
		final boolean was = debugEnabled;
		debugEnabled = true;
		return was;
	}
}
