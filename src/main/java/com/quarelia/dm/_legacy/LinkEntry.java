package com.quarelia.dm._legacy;

import java.net.URI;

/**
 * A link that a page holds: its address. {@link LinkUtils#containsUrl} looks
 * an address up among a page's links.
 */
public class LinkEntry {

	/** The address of the link. */
	public URI url;

	/** The code's marker read before the lookup loop; the normal value keeps the loop going through all links. */
	private static int mode = 1;

	public static int mode() {
		return mode;
	}
}
