/*
 * A text field linked to a BugReportPanel whose minimum size equals its preferred size, so layouts
 * never shrink it below that.
 */
package com.quarelia.util;

import com.quarelia.TrackedTextField;

import java.awt.Dimension;

class PreferredSizePanel2 extends TrackedTextField {
	final BugReportPanel owner;

	PreferredSizePanel2( BugReportPanel frame, int field ) {
		super(field);
		this.owner = frame;
	}

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

}
