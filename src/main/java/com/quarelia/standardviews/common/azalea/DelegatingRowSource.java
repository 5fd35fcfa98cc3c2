/*
 * Answers each group's row request with the wrapped settings' prefs for that group; the context
 * must be an AzaleaPane, because the constructor casts it.
 */
package com.quarelia.standardviews.common.azalea;

import java.util.List;

/**
 * Row source backed by a ViewSettings
 */
class DelegatingRowSource extends ComponentRegistry {

	final StandardViewSettings source;

	DelegatingRowSource(StandardViewSettings source, ViewContext context, EditEvent options) {
		super((AzaleaPane) context, options);
		this.source = source;
	}

	@Override
	public List<ViewBase> getItems(PrefGroup col) {
		return source.getPrefsForGroup(col);
	}

}
