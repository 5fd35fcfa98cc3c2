package com.quarelia.pub;

import com.quarelia.Callback4;

/**
 * The file security panel of the file security dialog: its sections are shown as the licence guard of the window
 * allows, and its dates are given in the window's time zone.
 */
public class FileSecurityPanelDialog extends FileSecurityPanel {

	private final LicenceGuard licence;

	public FileSecurityPanelDialog(final Callback4 loginAction, final WindowInfo info, final LicenceGuard licence) {
		super(loginAction, info.settings);
		this.licence = licence;
	}

	@Override
	protected LicenceGuard getVisibilityState() {
		return this.licence != null ? this.licence : super.getVisibilityState();
	}
}
