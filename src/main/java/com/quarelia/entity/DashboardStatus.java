package com.quarelia.entity;

import com.quarelia.ent.omniserver.ServerContext;

/**
 * How the install of a kind of dashboard went ({@link Comparisons2#install}).
 */
public enum DashboardStatus {
	SUCCESS,
	/** The product brings no copy of the dashboards to install. */
	NOT_BUNDLED,
	/** The files could not be copied into the server's folder. */
	FAILED;

	/** The message that the admin app shows for this outcome. */
	public String describe(ServerContext parent) {
		switch (this) {
		case NOT_BUNDLED:
			return "The dashboards to install are not in this installation";
		case FAILED:
			return "The dashboards could not be copied into " + parent.getRootFolder();
		default:
			return null;
		}
	}
}
