package com.quarelia.standardviews;

/**
 * The editor of a zone's vertical range ({@link Zone#createEditorAccessory_yRange()}): the zone's picker of the
 * secondary axis, {@link StubObjectPicker}, under the name the zone uses.
 */
class YRangeEditor extends StubObjectPicker {

	YRangeEditor(final Zone owner, final boolean showClearButton, final boolean showLabel, final Class<?>[] classes) {
		super(owner, showClearButton, showLabel, classes);
	}
}
