package com.quarelia;

import java.awt.Font;

/**
 * The {@link DelayedSource} of the custom size fields of an {@link ExportOptionsPanel}: the fields take the panel's
 * font, and each text they commit brings the panel's controls up to date.
 */
class ControlsUpdater implements DelayedSource {

	final ExportOptionsPanel panel;

	ControlsUpdater(final ExportOptionsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void commitChanges() {
		this.panel.updateControls();
	}

	/** The fields commit only while the panel is enabled. */
	@Override
	public boolean isCommitAllowed() {
		return this.panel.isEnabled();
	}

	@Override
	public Font getFont() {
		return this.panel.getFont();
	}
}
