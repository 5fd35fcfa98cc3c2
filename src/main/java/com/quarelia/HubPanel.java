package com.quarelia;

/**
 * A menu that offers the proxy (language) settings: its sub-menus ({@link ActionRunner2}) hand it the value to
 * apply when they are refreshed.
 */
interface HubPanel {

	/** Applies the given proxy setting value. */
	void applyProxyConfig(String value);
}
