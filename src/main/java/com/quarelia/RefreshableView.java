package com.quarelia;

/**
 * A component that shows its model again when asked.
 */
public interface RefreshableView {

	void refreshView();
}
