package com.quarelia.standardviews;

import com.quarelia.WrappedText;

/**
 * A label placed on a view: its point, its text style and its wrapped text. The view marks the label's
 * shapes with it, so that a click on the label finds it and the view's menu offers its items for it.
 */
class LabelMenuTarget {
	final int x;
	final int y;
	final TextStyle style;
	final WrappedText text;

	LabelMenuTarget(int x, int y, TextStyle style, WrappedText text) {
		this.x = x;
		this.y = y;
		this.style = style;
		this.text = text;
	}
}
