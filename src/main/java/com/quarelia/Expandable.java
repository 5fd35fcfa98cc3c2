package com.quarelia;

/**
 * A component that can take more room than its content needs: a tool bar gives
 * it the space left over, and the root pane counts it as an open editor while
 * it is available.
 */
public interface Expandable {

	/** Whether the component is showing its content and may take the room. */
	boolean isAvailable();

}
