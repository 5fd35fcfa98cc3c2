package com.quarelia;

import com.quarelia.standardviews.DocsContext;

/**
 * The view part of the server's start ({@link ServerBootstrap}): starts the views' API modules (the view edit API and
 * the custom view API), which registers the bean classes it serves.
 */
public final class ViewSetup {

	public static final ViewSetup INSTANCE = new ViewSetup();

	private ViewSetup() {
	}

	/** Starts the views' API modules; a module already started is left as it is. */
	public void apply() {
		DocsContext.DEFAULT.start();
		ApiDocsConfig.LICENSE.start();
	}
}
