package com.quarelia;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Refreshes every open window after a setting that changes how the program looks or lays itself out
 * (ProxyConfig, StartupItem): each window's components take up their look again and are laid out anew.
 */
final class UiRefresher {

	private UiRefresher() {
	}

	static void refreshAllUi() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(UiRefresher::refreshAllUi);
			return;
		}
		for (Window window : Window.getWindows()) {
			SwingUtilities.updateComponentTreeUI(window);
			window.validate();
			window.repaint();
		}
	}
}
