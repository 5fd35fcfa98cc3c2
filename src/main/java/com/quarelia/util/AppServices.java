package com.quarelia.util;

import java.io.IOException;

import com.quarelia.util.res.launching.UrlLauncher;

/**
 * The services of the desktop that the program hands work to: opening a page in the browser.
 */
public final class AppServices {

	private static final AppServices INSTANCE = new AppServices();

	private AppServices() {
	}

	public static AppServices getInstance() {
		return INSTANCE;
	}

	/** Opens the page at the address in the desktop's browser; a failure is reported as a warning. */
	public void open(final String url) {
		try {
			UrlLauncher.openUrl(url);
		} catch (final IOException e) {
			ErrorReporter3.reportWarning(e);
		}
	}
}
