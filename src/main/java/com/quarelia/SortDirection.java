package com.quarelia;

import org.apache.logging.log4j.Logger;

/**
 * Who and what the local file store ({@link LocalFileStore}) keeps its data for: the user that runs the program, the
 * application, and the log that its warnings go to. (ent.actions / queryapi.rest SortDirection are other classes.)
 */
public final class SortDirection {

	private SortDirection() {
	}

	/** The key of the user that runs the program, in the escaped form that a folder name takes. */
	public static String getUserKey() {
		return UserNameSource.getEscapedUserName();
	}

	/** The id of the application, whose data folders the store uses ({@link AppInfo#getProductId()}). */
	public static String getAppId() {
		return AppInfo.getProductId();
	}

	/** The program's log. */
	public static Logger getLogger() {
		return DebugLog.getLogger();
	}
}
