package com.quarelia;

/**
 * The choice made in a selection dialog: the chosen source, and whether it is taken as a file.
 */
public class SelectionResult {

	public final Resource2 item;
	public final boolean selected;

	public SelectionResult(Resource2 item, boolean selected) {
		this.item = item;
		this.selected = selected;
	}

	public Resource2 getValue() {
		return this.item;
	}
}
