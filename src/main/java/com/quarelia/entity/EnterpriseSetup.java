package com.quarelia.entity;

import com.quarelia.AiClient;
import com.quarelia.ent.omniserver.security.provider.oidc.data.OidcSessionDataBean;

/**
 * The server's own part of its start (com.quarelia.ServerBootstrap): starts the server's API modules, which registers
 * the bean classes they serve, and registers the bean classes of the sign-in sessions.
 */
public final class EnterpriseSetup {

	public static final EnterpriseSetup INSTANCE = new EnterpriseSetup();

	private EnterpriseSetup() {
	}

	/** Starts the server's API modules (each one left as it is where it is already started) and registers the session beans. */
	public void apply() {
		WorkflowPublicApi.INSTANCE.start();
		ApiGroup.SCHEDULER.start();
		ExportApi.INSTANCE.start();
		ActivationApi.INSTANCE.start();
		AiSettings.INSTANCE.start();
		AiClient.INSTANCE.start();
		OidcSessionDataBean.registerAll();
	}
}
