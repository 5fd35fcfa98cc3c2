package com.quarelia;

/**
 * A panel whose refresh action shows its content again through the given refresher.
 */
public class RefreshPanel {

	final Refreshable4 refresher;

	public RefreshPanel(Refreshable4 refresher) {
		this.refresher = refresher;
	}
}
