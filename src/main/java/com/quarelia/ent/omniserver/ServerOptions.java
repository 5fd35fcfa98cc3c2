package com.quarelia.ent.omniserver;

import com.quarelia.FeatureFlags;

import java.util.function.Supplier;

/**
 * The options of the running server that hold for its session only: whether an administrator has approved the
 * access of the APIs, where they require a human approval. The approval is not saved; it ends with the server.
 */
public class ServerOptions {

	public static final ServerOptions INSTANCE = new ServerOptions();
	public static final ServerOptions instance = INSTANCE;
	public static final ServerOptions current = INSTANCE;
	public static final ServerOptions defaults = INSTANCE;
	public static final ServerOptions apiApprovals = INSTANCE;

	/** Whether hosting is switched off on this server (system property {@code disableHosting}); off unless set. */
	public static final Supplier<Boolean> DISABLE_HOSTING = () -> Boolean.getBoolean("disableHosting");

	private volatile boolean approved;

	private ServerOptions() {
	}

	/**
	 * Whether the APIs run restricted: they require a human approval and none has been given.
	 */
	public static boolean isRestrictedMode() {
		return FeatureFlags.apisRequireHumanApproval() && !INSTANCE.isApproved();
	}

	public void setApproved(boolean approved) {
		this.approved = approved;
	}

	/** Whether an administrator has approved the access of the APIs in this session. */
	public boolean isApproved() {
		return approved;
	}

	public boolean isApiAccessApproved() {
		return isApproved();
	}

	public boolean isEnabled() {
		return isApproved();
	}

	public boolean approvedThisSession() {
		return isApproved();
	}
}
