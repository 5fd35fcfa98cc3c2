package com.quarelia;

/**
 * The metadata of a workspace's document ({@link WorkspaceManager#getDocumentMetadata()}).
 */
public interface DocumentMetadata {

	/** The layout that the document's metadata gives. */
	FeatureFlags2Layout getLayout();

	/** The search that filters the document's items, or null when the document has none. */
	com.quarelia.pub.FilterRule getFilterSource();
}
