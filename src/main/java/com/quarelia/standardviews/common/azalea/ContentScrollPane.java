package com.quarelia.standardviews.common.azalea;

import com.quarelia.standardviews.common.FooterScrollPane;

/**
 * The scroll pane, with footers, of a view's {@link ContentPane}.
 */
class ContentScrollPane extends FooterScrollPane {

	final ViewContext owner;

	ContentScrollPane(ViewContext owner, ContentPane content) {
		super(content);
		this.owner = owner;
	}
}
