package com.quarelia;

import com.quarelia.pub.EditorFactory;

/**
 * The owner of a {@link ResourceListPanel}: the document ({@link #editorFactory}) whose strings the panel lists while
 * it has no resource of its own.
 */
public class ResourceOwner {

	/** The document whose strings are listed. */
	public EditorFactory editorFactory;

	/** Called when the list's selection ends; the owner holds no filters beside its document, so nothing is refreshed. */
	public void refreshFilters() {
	}

	/** Called when the list's selection ends; the owner has no controls of its own to update. */
	public void updateControls() {
	}
}
