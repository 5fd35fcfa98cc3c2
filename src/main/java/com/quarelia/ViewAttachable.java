package com.quarelia;

import com.quarelia.standardviews.common.SplitViewPanel;

/**
 * A view that wants to know the split panel that shows it: the panel hands itself over once it has
 * laid the view out with its dividers.
 */
public interface ViewAttachable {

	void attachTo(SplitViewPanel panel);
}
