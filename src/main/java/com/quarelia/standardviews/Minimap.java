package com.quarelia.standardviews;

/**
 * The layer of a diagram (DiagramView) that marks its endpoints: which endpoint the mouse is over (1 or 2, -1 for
 * none), and the rings drawn about it, the outer one at the hit radius.
 */
class Minimap {

	final DiagramView view;

	/** The radii of the rings about the endpoint under the mouse, outer first. */
	final float[] radii = { 13f, 9f, 5f };

	private int selection = -1;

	Minimap(DiagramView view) {
		this.view = view;
	}

	int getSelection() {
		return selection;
	}

	void setSelection(int selection) {
		if (this.selection != selection) {
			this.selection = selection;
			view.repaint();
		}
	}
}
