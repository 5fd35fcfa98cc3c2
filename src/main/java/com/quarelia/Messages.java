package com.quarelia;

import com.quarelia.util.SortableName;

/**
 * The names that the views' click actions are written under in files (OnClickAction's legacy
 * clickAction text). The texts shown to the user are in {@link com.quarelia.util.Messages}.
 */
public final class Messages {

	/** The click action that shows the details of the clicked item. */
	public static final SortableName DETAILS = SortableName.of("details");

	private Messages() {
	}
}
