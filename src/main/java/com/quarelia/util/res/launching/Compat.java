package com.quarelia.util.res.launching;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.res.Resource;

import java.awt.Desktop;
import java.io.IOException;

/**
 * Opens a local file with the program that the desktop has for its kind.
 */
public final class Compat {

	private Compat() {
	}

	/**
	 * Opens the file; answers whether it was opened, reporting a failure to the reporter.
	 */
	public static boolean open(final Resource resource, final ErrorReporter2 error) {
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN) || resource.getFile() == null) {
			return false;
		}
		try {
			Desktop.getDesktop().open(resource.getFile());
			return true;
		} catch (final IOException | IllegalArgumentException e) {
			ErrorReporter2.report(resource.getDisplayName(), e);
			return false;
		}
	}
}
