package com.quarelia.util.res.launching;

import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;

/**
 * Opens resources with the programs of the system: web pages in the browser, files with the program for their kind.
 */
public final class Launcher {

	private Launcher() {
	}

	/**
	 * Answers whether the system can open resources: there is a display and a desktop.
	 */
	public static boolean isEnabled() {
		return !GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported();
	}

	/**
	 * Opens the resource; a failure is shown over the component.
	 */
	public static void launch(final Component parent, final Resource resource) {
		BrowserOpener.openLink(parent, resource);
	}
}
