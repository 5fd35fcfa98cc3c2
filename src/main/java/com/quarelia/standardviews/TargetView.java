package com.quarelia.standardviews;

import com.quarelia.Key2;

/** A view that shows the rows of a table that match its target (OwnerItemFilter filters the rows so). */
interface TargetView {

	/** The key that the rows the view shows match. */
	Key2 getTarget();
}
