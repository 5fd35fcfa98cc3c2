/*
 * A TrackedTextField that reports its preferred size as its minimum, so layouts that honour
 * minimum sizes cannot shrink it further.
 */
package com.quarelia.util;

import com.quarelia.TrackedTextField;

import java.awt.Dimension;

class PreferredSizePanel extends TrackedTextField {
	PreferredSizePanel(BugReportPanel owner, int columns) {
		super(columns);
		this.owner = owner;
	}

	final BugReportPanel owner;

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}
