/*
 * Stand-in for the link of a desktop installation to an enterprise server, through which the lookups
 * (LookupProvider2) would be brought up to date from the server before they are read. No enterprise server is
 * reached from here: there is never a current link, and a sync does nothing.
 */
package com.quarelia.entity;

public final class EnterpriseLink {

	private EnterpriseLink() {
	}

	/** The installation's link to an enterprise server; the stand-in has none. */
	public static EnterpriseLink getCurrent() {
		return null;
	}

	/** Brings the named lookup up to date from the server; the stand-in reaches no server. */
	public void syncLookup(boolean force, String name) {
	}
}
