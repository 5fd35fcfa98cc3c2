package com.quarelia;

import java.net.URI;
import java.net.URISyntaxException;

import javax.script.ScriptException;

/**
 * The bridge between a browser ({@link AbstractBrowser#engine}) and the scripts of the page that it shows: the
 * tasks that read the page's components and register its listeners go through it, and the addresses that the page's
 * navigation actions name are resolved by it against the page.
 */
public class ScriptBridge {

	/** The browser whose page the scripts run in. */
	final AbstractBrowser host;

	public ScriptBridge(AbstractBrowser host) {
		this.host = host;
	}

	/**
	 * The address that a navigation action names, as the browser loads it: trimmed, and a relative address resolved
	 * against the address of the page shown now. An address that is no URI is kept as it is.
	 */
	public String normalize(String address) {
		if (address == null) {
			return null;
		}
		final String trimmed = address.trim();
		final String current = host.getCurrentUrl();
		try {
			final URI uri = new URI(trimmed);
			if (uri.isAbsolute() || current == null || current.isEmpty()) {
				return trimmed;
			}
			return new URI(current).resolve(uri).toString();
		} catch (URISyntaxException e) {
			return trimmed;
		}
	}

	private static int[] indices;

	/** The shared index flags of the script tasks (SetComponentValueTask), as NameFilter2 keeps its own. */
	public static int[] getIndices() {
		return indices;
	}

	/** Fails when the page of the bridge's browser has not finished loading: its components can't be read yet. */
	static void ensureReady(ScriptBridge bridge) throws ScriptException {
		if (!bridge.host.isDocumentReady()) {
			throw new ScriptException(String.valueOf(bridge.host.getCurrentUrl()));
		}
	}
}
