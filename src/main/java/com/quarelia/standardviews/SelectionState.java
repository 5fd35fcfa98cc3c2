package com.quarelia.standardviews;

/**
 * The shared state array that the standard views read before their guarded branches (the same pattern as
 * the getGuard()/setFlags() holders of the other classes): unset until StandardView5 sets it while no bean
 * registry is present. ChartSurface also names this type for its selection.
 */
public class SelectionState {

	private static int[] selectedIndices;

	public static int[] getSelectedIndices() {
		return selectedIndices;
	}

	public static void setSelectedIndices(int[] indices) {
		selectedIndices = indices;
	}
}
