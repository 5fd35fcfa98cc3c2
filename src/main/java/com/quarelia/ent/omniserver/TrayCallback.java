/*
 * Shows each callback message as a balloon on the server's tray icon, with the severity mapped to
 * a tray message type.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.Severity2;
import com.quarelia.ValueCallback;

import java.awt.TrayIcon.MessageType;

/**
 * A {@link ValueCallback} that pops message boxes up in the system tray.
 */
class TrayCallback implements ValueCallback {
	final OmniServer server;
	
	TrayCallback(OmniServer server) {
		this.server = server;
	}

	@Override
	public void handle(String title, String message, Severity2 severity) {
		// In silent mode the switch falls through, so both ERROR and WARNING end as INFO.
		// Otherwise each severity gets its own type, and severities not listed stay NONE.
		boolean tray = ServerLauncher.isSilent();
		MessageType type = MessageType.NONE;
		switch (severity) {
		case ERROR:
			type = MessageType.ERROR;
			if (!tray) break;
		case WARNING:
			type = MessageType.WARNING;
			if (!tray) break;
		case INFO:
			type = MessageType.INFO;
		}
		server.trayIcon.displayMessage(title, message, type);
	}
}
