package com.quarelia;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * The connection configurations a {@link SyncSession} can start with: the {@link ServerConnection}s
 * installed as services, the first of them the default, and the one picked by the choice setting of
 * {@link ContextHolder} when there is more than one to choose from.
 */
public final class SyncConfig {

	private SyncConfig() {
	}

	/** The installed connection configurations, in the order they are found. */
	public static List<ServerConnection> getConnections() {
		final List<ServerConnection> connections = new ArrayList<ServerConnection>();
		for (final ServerConnection connection : ServiceLoader.load(ServerConnection.class)) {
			connections.add(connection);
		}
		return connections;
	}

	/**
	 * The installed configurations as entries to choose among (StartupWarnings): each under its name, shown by it, and
	 * not locked, as a connection tells no more of itself.
	 */
	public static List<ProjectInfo> getEntries() {
		final List<ProjectInfo> entries = new ArrayList<ProjectInfo>();
		for (final ServerConnection connection : getConnections()) {
			final ProjectInfo entry = new ProjectInfo();
			entry.setName(connection.getName());
			entry.setDisplayName(connection.getName());
			entries.add(entry);
		}
		return entries;
	}

	/** The name of the first configuration, or null when none is installed. */
	public static String getDefaultName() {
		final List<ServerConnection> connections = getConnections();
		return connections.isEmpty() ? null : connections.get(0).getName();
	}

	/** Whether the configuration is fixed: there is no more than one to choose from. */
	public static boolean isFixed() {
		return getConnections().size() <= 1;
	}

	/** The name picked by the choice setting, else the default one. */
	public static String getSelectedName() {
		final ChoicePreference choice = ContextHolder.getContext();
		if (isFixed() || choice == null || choice.getValue() == null) {
			return getDefaultName();
		}
		return choice.getValue();
	}

	/** The name of the configuration in use: the one picked ({@link #getSelectedName()}). */
	public static String getCurrentName() {
		return getSelectedName();
	}
}
