package com.quarelia.dm._legacy;

/**
 * The mail servers that a {@link MailServerSettingsPanel} offers by name, each with its address, port and whether it
 * takes SSL; {@link #CUSTOM} is a server whose details the user enters.
 */
public enum ServerPreset {

	CUSTOM(null, -1, false);

	public final String serverName;
	public final int port;
	public final boolean useSSL;

	ServerPreset(String serverName, int port, boolean useSSL) {
		this.serverName = serverName;
		this.port = port;
		this.useSSL = useSSL;
	}
}
