package com.quarelia;

/**
 * A control whose look follows the state levels of the user interface (enabled, active, pressed, selected).
 * Its one implementer, StyledButton, marks isExpandable as declared here.
 */
public interface StateLevels {

	/** Whether the control is marked expandable. */
	boolean isExpandable();
}
