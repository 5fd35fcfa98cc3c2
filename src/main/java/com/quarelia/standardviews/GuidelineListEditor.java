package com.quarelia.standardviews;

import com.quarelia.bean.ObjectPicker;

/**
 * The editor of a view's list of guidelines ({@link MultipleGuidelines#guidelinesList}): an object picker over the
 * guideline classes, as ZonePicker is for the zones.
 */
class GuidelineListEditor extends ObjectPicker {

	final MultipleGuidelines owner;

	GuidelineListEditor(final MultipleGuidelines owner, final boolean showClearButton, final boolean showLabel, final Class<?>[] classes) {
		super(showClearButton, showLabel, classes);
		this.owner = owner;
	}

}
