/*
 * Boolean handler that adds one requirement to each change event beyond its base class's: the
 * selector copied with valueOption as source.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.HandlerBase;
import com.quarelia.SelectorSet;

class BooleanPropertyWriter extends HandlerBase<Boolean> {

	@Override
	public void addRequirements(ChangeEvent2 changeevent, SelectorSet recogniser) {
		super.addRequirements(changeevent, recogniser);
		changeevent.require(recogniser.copyWithSource(OptionKeys.valueOption));
	}

}
