package com.quarelia.standardviews.common;

import com.quarelia.PreferenceRegistry;
import com.quarelia.standardviews.ViewProperty;

import javax.swing.ListModel;

/**
 * The list of items that a window shows in place of its own choice: one the user has made (a
 * {@link CustomListModel}), or none (an {@link EmptyListModel}, which changing the window's mode sets).
 */
public final class ListModelKeys {

	static final PreferenceRegistry preferences = new PreferenceRegistry();

	public static final ViewProperty<ListModel> LIST_MODEL = preferences.register(new ViewProperty<ListModel>("listModel", 0, new EmptyListModel()));

	private ListModelKeys() {
	}
}
