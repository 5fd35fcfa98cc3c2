package com.quarelia.standardviews;

/** Holds the shared selected indices that the value collect pane consults; none are set until they are. */
public class SelectionIndices {

	private static int[] selectedIndices;

	public static int[] getSelectedIndices() {
		return selectedIndices;
	}
}
