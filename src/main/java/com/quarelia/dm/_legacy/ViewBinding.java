/*
 * Immutable pairing of a report binding, used as the page source, with a user profile, used as the
 * page layout.
 */
package com.quarelia.dm._legacy;

class ViewBinding {
	final ReportBinding pageSource;
	final DfaUserProfile pageLayout;

	ViewBinding( ReportBinding pageSource, DfaUserProfile pageLayout ) {
		this.pageSource = pageSource;
		this.pageLayout = pageLayout;
	}

}
