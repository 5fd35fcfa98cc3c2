package com.quarelia.dm._legacy;

import java.awt.Window;

/**
 * What the browse button of a crawl's {@link SourcePanel} opens: the handler that the application installs as
 * {@link #instance}; while none is installed the panel says so.
 */
public abstract class BrowseHandler {

	/** The installed handler, or null. */
	public static BrowseHandler instance;

	/** Browses for the crawl's source, in the given window, for the editor's context. */
	public abstract void check(Window parent, Object context);
}
