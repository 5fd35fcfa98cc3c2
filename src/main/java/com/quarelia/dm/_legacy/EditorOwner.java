package com.quarelia.dm._legacy;

import com.quarelia.FileDataSource;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * The overlay editor of an {@link OverlayPanel}: shows the file whose overlay the panel's button read from the
 * selection; it is loaded once a file was read.
 */
@SuppressWarnings("serial")
class EditorOwner extends Owner {

	final OverlayPanel owner;

	private final JLabel fileLabel = new JLabel();

	private FileDataSource settings;

	EditorOwner(final OverlayPanel owner) {
		this.owner = owner;
		setLayout(new BorderLayout());
		setOpaque(false);
		add(fileLabel, BorderLayout.CENTER);
	}

	@Override
	void onAction() {
		if (settings != null) {
			load(settings);
		}
	}

	@Override
	void load(final FileDataSource settings) {
		this.settings = settings;
		fileLabel.setText(settings == null ? "" : settings.getLabel());
	}

	@Override
	boolean isLoaded() {
		return settings != null;
	}
}
