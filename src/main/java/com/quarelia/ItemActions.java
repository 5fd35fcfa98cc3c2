package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * The actions on the named items (saved query views) of a document's file: applying one of them to the file
 * ({@link ValueMenu}), and the shared beans that the menus of those items check ({@link NamedItemMenu}).
 */
final class ItemActions {

	private static Bean[] beans;

	private ItemActions() {
	}

	public static Bean[] getBeans() {
		return beans;
	}

	/** Applies the named item's query state to the document's file, showing the messages collected meanwhile. */
	static void apply(final NodeTarget document, final ViewTarget target) {
		target.performWrite(document.getFile(), true);
	}
}
