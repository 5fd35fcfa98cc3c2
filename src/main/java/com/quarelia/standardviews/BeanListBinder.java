package com.quarelia.standardviews;

import com.quarelia.bean.ObjectPicker;

/**
 * The editor of a view's list of regions ({@link MultipleRegionsGuideline#regions}): an object picker over the
 * region classes, as GuidelineListEditor is for the guidelines.
 */
class BeanListBinder extends ObjectPicker {

	final MultipleRegionsGuideline owner;

	BeanListBinder(final MultipleRegionsGuideline owner, final boolean showClearButton, final boolean showLabel, final Class<?>[] classes) {
		super(showClearButton, showLabel, classes);
		this.owner = owner;
	}

}
