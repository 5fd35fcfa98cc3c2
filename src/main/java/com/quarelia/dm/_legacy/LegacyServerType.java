package com.quarelia.dm._legacy;

/**
 * The server that a legacy {@link ServerConnectionSettings} signs in to; none set means {@link #PRODUCTION}.
 */
public enum LegacyServerType {
	PRODUCTION,
	TEST
}
