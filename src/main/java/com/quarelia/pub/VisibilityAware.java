package com.quarelia.pub;

import java.awt.Component;

/**
 * A menu or toolbar item whose visibility follows a rule: it shows its inner component while it is enabled and the
 * rule lets it show.
 */
public interface VisibilityAware {

	Component getInnerComponent();

	/** Whether the item's option is enabled now. */
	boolean isVisibleEnabled();

	void setFilter(VisibilityController filter);

	/** Whether the item shows now. */
	boolean isVisibleNow();

	/** Whether the item always stays where it is. */
	boolean isFixed();

	String getLabelText();
}
