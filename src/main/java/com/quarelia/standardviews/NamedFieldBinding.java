package com.quarelia.standardviews;

import com.quarelia.TextModel;

/**
 * The text of a view's count badge ({@link CountBadgeOverlay}), bound to the view of the given name: the text set
 * for it, none until one is set.
 */
class NamedFieldBinding implements TextModel {

	private final String name;

	private String text;

	NamedFieldBinding(String name) {
		this.name = name;
	}

	/** The name of the view the text is bound to. */
	public String getName() {
		return name;
	}

	@Override
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
