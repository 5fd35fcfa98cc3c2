package com.quarelia;

import java.awt.Component;

/** The component over which a dialog that no component asked for shows (util.CredentialAuthenticator): the active window. */
public final class DialogParent {

	private DialogParent() {
	}

	public static Component get() {
		return WindowPositioner.getActiveWindow();
	}
}
