package com.quarelia;

/**
 * The metadata of a workspace's document ({@link WorkspaceManager#getDocumentMetadata()}).
 */
public interface DocumentMetadata {

	/** The layout that the document's metadata gives. */
	FeatureFlags2Layout getLayout();

	/** The search that filters the document's items, or null when the document has none. */
	com.quarelia.pub.FilterRule getFilterSource();

	/** Whether the document's content is loaded in full. */
	boolean isLoaded();

	/** Whether the user has been told that the document's content is not loaded in full. */
	boolean isWarned();

	/** Records whether the user has been told so (see {@link #isWarned()}). */
	void setWarned(boolean warned);
}
