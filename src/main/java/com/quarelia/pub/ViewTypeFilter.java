package com.quarelia.pub;

import com.quarelia.DvrType;
import com.quarelia.PanelSource;

import java.util.Collection;

/**
 * The view types that a document's view menus offer, kept for the document's node: the ids of the offered types,
 * or none where the menus offer every type.
 */
public class ViewTypeFilter extends NodeOption<Collection<String>> {

	public ViewTypeFilter(String name) {
		super(name);
	}

	/** Whether the node's menus offer the type: the node keeps no ids, or its ids hold the type's. */
	public boolean accepts(EmptyNode node, DvrType type) {
		final Collection<String> ids = get((PanelSource) node);
		return ids == null || ids.contains(type.id);
	}
}
