package com.quarelia.util.res.launching.browserlauncher2;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

/**
 * Opens URLs in the browser: through the desktop where it can, else with the command that the system has for it.
 */
public class ServerController {

	/**
	 * Opens the URL; throws where no browser could be started.
	 */
	public void openUrl(final String url) throws IOException {
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			try {
				Desktop.getDesktop().browse(new URI(url));
				return;
			} catch (final URISyntaxException e) {
				throw new IOException(e.getMessage(), e);
			}
		}
		final String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
		final String[] command;
		if (os.contains("win")) {
			command = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
		} else if (os.contains("mac")) {
			command = new String[] { "open", url };
		} else {
			command = new String[] { "xdg-open", url };
		}
		new ProcessBuilder(command).start();
	}
}
