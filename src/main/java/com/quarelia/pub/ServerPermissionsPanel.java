/*
 * A server permissions sub-panel whose optional state follows the owning security panel's
 * isPasswordSectionVisible hook.
 */
package com.quarelia.pub;

import com.quarelia.Callback4;

class ServerPermissionsPanel extends StartPagePanel {
	ServerPermissionsPanel(FileSecurityPanel fileSecurityPanel, Callback4 owner) {
		super(owner);
		this.securityPanel = fileSecurityPanel;
	}

	@Override
	protected boolean isOptional() {
		return securityPanel.isPasswordSectionVisible();
	}
    final FileSecurityPanel securityPanel;
}
