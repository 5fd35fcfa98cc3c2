package com.quarelia.pub;

import java.awt.Component;

/**
 * The search that filters a document's items ({@link com.quarelia.DocumentMetadata#getFilterSource()}): a view
 * marks the items the search keeps while the search is active in it.
 */
public interface FilterRule {

	/** Whether the search filters what the given view shows. */
	boolean isActive(Component view);
}
