package com.quarelia.dm._legacy;

import com.quarelia.FileDataSource;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * The overlay chooser of an {@link OverlayOptionsPanel}: shows the file whose overlay the panel's browse button read
 * from the selection; the file defines an overlay once one was read.
 */
@SuppressWarnings("serial")
class OverlaySelectorImpl extends OverlaySelectorBase {
	final OverlayOptionsPanel owner;
	private final JLabel fileLabel = new JLabel();
	private FileDataSource settings;

	OverlaySelectorImpl(final OverlayOptionsPanel owner) {
		this.owner = owner;
		setLayout(new BorderLayout());
		setOpaque(false);
		add(fileLabel, BorderLayout.CENTER);
	}

	@Override
	public void handleAction() {
		if (settings != null) {
			setSettings(settings);
		}
	}

	@Override
	public void setSettings(final FileDataSource settings) {
		this.settings = settings;
		fileLabel.setText(settings == null ? "" : settings.getLabel());
	}

	@Override
	public boolean isOverlayDefined() {
		return settings != null;
	}
}
