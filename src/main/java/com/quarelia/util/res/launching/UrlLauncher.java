/*
 * Opens a URL with the desktop's browse action. A missing browse action and text that is not a
 * valid URI are both reported as IOExceptions, so callers catch one type.
 */
package com.quarelia.util.res.launching;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a URL in the browser of the desktop.
 */
public final class UrlLauncher {

	private UrlLauncher() {
	}

	public static void openUrl(final String url) throws IOException {
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			throw new IOException("No browser to open " + url);
		}
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (final URISyntaxException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
