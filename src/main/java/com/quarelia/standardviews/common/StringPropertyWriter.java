/*
 * String handler that, after its base class's requirements, makes each change event require six
 * copies of the selector, one per source: the label, title, text and value options, then
 * StandardView's primary and secondary options.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.HandlerBase;
import com.quarelia.SelectorSet;

class StringPropertyWriter extends HandlerBase<String> {

	@Override
	public void addRequirements(ChangeEvent2 changeevent, SelectorSet recogniser){

		super.addRequirements(changeevent, recogniser);
		changeevent.require(recogniser.copyWithSource(OptionKeys.labelOption));
		changeevent.require(recogniser.copyWithSource(OptionKeys.titleOption));
		changeevent.require(recogniser.copyWithSource(OptionKeys.textOption));
		changeevent.require(recogniser.copyWithSource(OptionKeys.valueOption));
		changeevent.require(recogniser.copyWithSource(StandardView.primaryOption));
		changeevent.require(recogniser.copyWithSource(StandardView.secondaryOption));
	}

}
