package com.quarelia;

import javax.swing.JComponent;

/**
 * The panels of the main window as {@link OverlayLayeredPane} lays them out: the main panel and, over it, the panel
 * of the overlay, each filling the pane. Another class than {@link MainWindow} (a frame whose content pane is its
 * controller's panel), which holds neither.
 */
class MainWindow2 {

	final JComponent mainPanel;

	final Overlay overlay;

	MainWindow2(final JComponent mainPanel, final JComponent overlayPanel) {
		this.mainPanel = mainPanel;
		this.overlay = new Overlay(overlayPanel);
	}

	/** What is shown over the main panel: its panel. */
	static final class Overlay {

		final JComponent panel;

		Overlay(final JComponent panel) {
			this.panel = panel;
		}
	}
}
