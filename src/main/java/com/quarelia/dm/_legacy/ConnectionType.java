package com.quarelia.dm._legacy;

import com.quarelia.ActionContext2;
import com.quarelia.bean.BeanRegistry;

/**
 * The kind of the connection step of a report source: the user name and password that
 * {@link ConnectionSettingsPanel} edits into a {@link ConnectionPasswordStep}.
 */
public class ConnectionType extends ActionContext2<ConnectionType, ConnectionPasswordStep, ConnectionSettingsPanel, ReportDataSource> {

	public static final ConnectionType CONNECTION = new ConnectionType();

	/** The shared registry table that the panel reads while it builds; set (non-null) once it has run. */
	private static BeanRegistry[] registry;

	private ConnectionType() {
	}

	public static BeanRegistry[] getRegistry() {
		return registry;
	}

	public static void setRegistry(BeanRegistry[] registry) {
		ConnectionType.registry = registry;
	}
}
