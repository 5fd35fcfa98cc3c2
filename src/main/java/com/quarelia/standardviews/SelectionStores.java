package com.quarelia.standardviews;

import com.quarelia.ArrayPreference;

/**
 * Where the selection filter panels keep their choice of image sets ({@link SelectionFilterPanel}): the default store
 * holds it as a setting of the panel's document.
 */
final class SelectionStores {

	static final ArrayPreference<MultipleSelectableImgSets> DEFAULT = new ArrayPreference<MultipleSelectableImgSets>("view.imageSetSelection", null);

	private SelectionStores() {
	}
}
