package com.quarelia.standardviews;

import javax.swing.text.DefaultCaret;

/**
 * The caret of an {@link HtmlDetails} panel: the panel is read only and its text is built again as the data changes,
 * so the caret never scrolls the panel to itself.
 */
class CustomCaret extends DefaultCaret {

	final HtmlDetails owner;

	CustomCaret(HtmlDetails owner) {
		this.owner = owner;
		setUpdatePolicy(NEVER_UPDATE);
	}
}
