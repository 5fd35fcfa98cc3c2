package com.quarelia;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/** Opens web addresses in the user's browser. */
public final class Browser {

	private Browser() {
	}

	public static void open(final URI address) throws IOException {
		Desktop.getDesktop().browse(address);
	}
}
