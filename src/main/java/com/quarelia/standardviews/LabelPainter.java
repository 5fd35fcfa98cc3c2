package com.quarelia.standardviews;

import com.quarelia.WrappedText;
import com.quarelia.standardviews.common.LabelOverlayPane;

/** The labels that a view's label layer places (LabelView2), drawn on the view's label overlay. */
class LabelPainter {

	private final LabelOverlayPane overlay;

	LabelPainter(LabelOverlayPane overlay) {
		this.overlay = overlay;
	}

	void clearLabels() {
		overlay.clearLabels();
	}

	void repaintLabels() {
		overlay.repaint();
	}

	/** Draws the label and answers the target that the view marks the label's shapes with. */
	LabelMenuTarget addLabel(int x, int y, TextStyle style, WrappedText text) {
		overlay.addLabel(text);
		return new LabelMenuTarget(x, y, style, text);
	}
}
