package com.quarelia;

/**
 * Told of the events of a source (a refresh of its model).
 */
public interface RefreshCallback {

	void onEvent(SourceEventObject evt);
}
