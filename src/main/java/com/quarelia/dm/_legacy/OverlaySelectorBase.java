package com.quarelia.dm._legacy;

import javax.swing.JPanel;

import com.quarelia.FileDataSource;

/**
 * The overlay chooser of an overlay options panel (OverlayOptionsPanel shows one beside its browse button): it reads
 * the overlays of the chosen file, tells whether the file defines one, and acts on its button
 * (ForwardingActionListener3).
 */
@SuppressWarnings("serial")
public abstract class OverlaySelectorBase extends JPanel {

	/** Acts on the chooser's button. */
	public abstract void handleAction();

	/** Reads the overlays of the file that {@code settings} opens. */
	public abstract void setSettings(FileDataSource settings);

	/** Whether the chosen file defines an overlay. */
	public abstract boolean isOverlayDefined();
}
