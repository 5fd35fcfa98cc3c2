package com.quarelia.standardviews.common.azalea;

import com.quarelia.standardviews.common.FooterScrollPane;

/**
 * The scroll pane, with footers, of a view's {@link ContentPane}.
 */
class ContentScrollPane extends FooterScrollPane {

	final AbstractStandardView owner;

	ContentScrollPane(AbstractStandardView owner, ContentPane content) {
		super(content);
		this.owner = owner;
	}
}
