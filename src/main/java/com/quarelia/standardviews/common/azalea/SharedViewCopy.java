package com.quarelia.standardviews.common.azalea;

import com.quarelia.bean.BeanUtils3;

/**
 * A copy of a shared view: a view whose fields hold copies of the values of the view it was made from.
 */
class SharedViewCopy extends SharedView {

	SharedViewCopy(SharedView source) {
		BeanUtils3.copyInto(SharedView.class, source, this);
	}

	/** The form that bean copies make instances with. */
	private SharedViewCopy() {
	}
}
