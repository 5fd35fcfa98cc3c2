package com.quarelia;

/**
 * Follows the selection of a view's table for the view ({@link SelectionAware}): it is attached to the view as the
 * view is attached to its table, and detached as the view is disposed. It is active while it is attached.
 */
public class SelectionTracker {

	/** Unset (null); the checks that read it take their usual path while it is. */
	private static int[] selectedIndices;

	private SelectionAware view;

	public static int[] getSelectedIndices() {
		return selectedIndices;
	}

	/** Starts following the selection for the view. */
	public void attach(SelectionAware view) {
		this.view = view;
	}

	/** Stops following the selection. */
	public void detach() {
		this.view = null;
	}

	/** Whether the tracker is attached to a view. */
	public boolean isActive() {
		return view != null;
	}
}
