package com.quarelia.pub;

/**
 * The text that a control of a view gives about itself: its hint (shown as its tool tip) and the descriptor
 * under which it is listed.
 */
public interface ControlInfo {

	/** The hint of the control, or null when it has none. */
	String getHint();

	/** The descriptor of the control. */
	String getDescriptor();
}
