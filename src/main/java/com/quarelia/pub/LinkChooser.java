package com.quarelia.pub;

import com.quarelia.BlockFactory;

import java.awt.Component;
import java.net.URL;

/** Asks for the address of a link that a text editor inserts, or sets on its selected item. */
public final class LinkChooser {

	private LinkChooser() {
	}

	/**
	 * Asks for the web address of the link over the component, and answers it, or null if none was given.
	 * The same prompt serves a new link (insert) and one that replaces the link of the selected item.
	 */
	public static String chooseAction(final Component parent, final String label, final boolean insert) {
		final URL url = BlockFactory.promptUrl(parent);
		return url == null ? null : url.toString();
	}
}
