package com.quarelia;

import java.util.Set;

/**
 * Told of the events of a source (a refresh of its model). A callback that listens to the choices of a menu
 * (TunnelControls.createMenu) takes each change of the selection as such an event, one without a payload.
 */
public interface RefreshCallback extends SelectionListener {

	void onEvent(SourceEventObject evt);

	@Override
	default void selectionChanged(Set<Setting> newSelection) {
		onEvent(null);
	}
}
