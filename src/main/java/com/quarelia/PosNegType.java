package com.quarelia;

import com.quarelia.util.Messages;

/** Which values a filter of a view keeps: all of them, the negative ones or the positive ones. */
public enum PosNegType {
	ALL("posNegType.all"),
	NEGATIVE("posNegType.negative"),
	POSITIVE("posNegType.positive");

	/** The text of the option that chooses this type, and its tool tip. */
	public final String title;
	public final String tooltip;

	PosNegType(String key) {
		this.title = Messages.get(key);
		this.tooltip = Messages.get(key + ".tooltip");
	}
}
