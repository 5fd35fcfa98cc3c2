package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ViewKey;
import com.quarelia.pub.SessionView;

import java.awt.Color;

/**
 * The session view that owns an HtmlDetails panel (HtmlDetailsView): its text colour, its layout key, whether the user
 * can select in it, and the selection (result set) that the panel hands back to it.
 */
public interface ViewOwner extends SessionView {

	Color getForeground();

	@Override
	ViewKey getLayoutInfo();

	boolean isInteractive();

	void setModel(AbstractCachedBitSet model);
}
