/*
 * Who may open a shared report, plus a static bean array that callers store and read.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * Who may open a shared report.
 */
public enum ShareVisibility {
	PRIVATE,
	PUBLIC,
	REPORT_LIST_OF_USERS,
	REPORT_LIST_OF_EMAILS,
	SERVER_FOLDER_PERMISSIONS;

	/**
	 * Null until setCheckBeans stores the caller's own array.
	 */
	private static Bean[] checkBeans;

	public static Bean[] getCheckBeans() {
		return checkBeans;
	}

	public static void setCheckBeans(Bean[] beans) {
		checkBeans = beans;
	}
}
