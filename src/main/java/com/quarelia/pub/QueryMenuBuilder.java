package com.quarelia.pub;

import com.quarelia.PopupMenuBuilder;

import javax.swing.JMenuItem;

/**
 * Builds the named-query items of one of a {@link SourceMenu}'s query menus: each is one of the menu's radio items
 * for the menu's selection mode, so that choosing it reaches the menu's item listener.
 */
class QueryMenuBuilder extends PopupMenuBuilder {

	private final SourceMenu owner;
	private final int universeSelectMode;

	QueryMenuBuilder(final SourceMenu owner, final int universeSelectMode) {
		this.owner = owner;
		this.universeSelectMode = universeSelectMode;
	}

	@Override
	protected JMenuItem createItem(final String label) {
		return owner.createRadioItem(label, universeSelectMode, true);
	}
}
