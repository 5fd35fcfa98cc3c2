package com.quarelia.standardviews;

/**
 * The editor of a zone's horizontal range ({@link Zone#createEditorAccessory_xRange()}): the zone's picker of the
 * primary axis, {@link ZonePicker}, under the name the zone uses.
 */
class XRangeEditor extends ZonePicker {

	XRangeEditor(final Zone owner, final boolean showClearButton, final boolean showLabel, final Class<?>[] classes) {
		super(owner, showClearButton, showLabel, classes);
	}
}
