package com.quarelia.pub;

import com.quarelia.StyledButton;

/**
 * A label of a bar that shows a linked copy of itself elsewhere: whether it may show and whether it shows now,
 * the copy it makes, the text it displays and the rule that decides its visibility.
 */
public interface TextLabel {

	boolean isAllowVisible();

	boolean shouldShow();

	StyledButton createLabelView();

	String getDisplayText();

	void setVisibilityRule(VisibilityController controller);
}
