package com.quarelia.entity;

import com.quarelia.AppInfo;

/**
 * The support contact that the server's pages name (the open project limit page of {@link ProjectOpener}).
 */
public final class SupportContact {

	private SupportContact() {
	}

	/**
	 * The contact that users are told to write to for support (AppInfo.getSupportContact). The two switches of the
	 * caller (a page passes false, true) choose nothing else here: the tree holds one contact.
	 */
	public static String describe(boolean first, boolean second) {
		return AppInfo.getSupportContact();
	}
}
