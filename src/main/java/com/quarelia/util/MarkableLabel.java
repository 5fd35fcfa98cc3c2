package com.quarelia.util;

import com.quarelia.BaseLabel;

/** The label of a field of the problem report's form ({@link BugReportPanel}). */
class MarkableLabel extends BaseLabel {

	final BugReportPanel owner;

	MarkableLabel(BugReportPanel owner, String text) {
		super(text);
		this.owner = owner;
	}
}
