package com.quarelia;

import javax.swing.JLabel;

/** The label beside a dimension settings panel's preview toggle that sums up the selected preview (updateSummary). */
class PreviewButton extends JLabel {
	private static final long serialVersionUID = 1L;

	final DimensionSettingsPanel owner;

	PreviewButton(DimensionSettingsPanel owner) {
		this.owner = owner;
	}
}
