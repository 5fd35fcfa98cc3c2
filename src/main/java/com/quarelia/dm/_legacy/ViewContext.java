package com.quarelia.dm._legacy;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The context of the item views of a connection (DataViewPanel and its lists, FilteredListView, ItemSearchProvider):
 * the source they read now, which the views take from {@link #holder} when they refresh.
 */
public class ViewContext {

	/** The source that the views read: the one chosen now, or none. */
	public final AtomicReference<SourceDefinition> holder = new AtomicReference<SourceDefinition>();
}
