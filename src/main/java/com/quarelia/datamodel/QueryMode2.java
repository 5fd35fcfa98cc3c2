package com.quarelia.datamodel;

/**
 * What data a query of a block acts upon: the block's live source, or the data of its last
 * execution.
 */
public enum QueryMode2 {
	LIVE_QUERY,
	EXECUTION_DATA;

	private static boolean flag;

	public static boolean getFlag() {
		return flag;
	}

	public static boolean isFlagged() {
		return flag;
	}

	public static void setFlag(boolean newFlag) {
		flag = newFlag;
	}
}
