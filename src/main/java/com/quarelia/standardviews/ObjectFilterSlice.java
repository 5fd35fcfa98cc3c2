/*
 * A LabelFitter tied to a LabelView2 owner that rejects LabelMenuTarget values and always reports
 * secondary mode, forwarding its grid, size and clip limits unchanged.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.LabelFitter;
import com.quarelia.util.ObjectGrid;

class ObjectFilterSlice extends LabelFitter {
	final LabelView2 owner;

	ObjectFilterSlice(LabelView2 owner, ObjectGrid textInput, int maxW, int maxH, int maxWidthClip, int maxHeightClip, boolean test) {
		super(textInput, maxW, maxH, maxWidthClip, maxHeightClip, test);
		this.owner = owner;
	}

	@Override
	protected boolean accepts(Object v) {
		return !(v instanceof LabelMenuTarget);
	}

	@Override
	protected boolean isSecondaryMode() {
		return true;
	}

}
