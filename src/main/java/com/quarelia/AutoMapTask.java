package com.quarelia;

import com.quarelia.util.EdtUtil;
import com.quarelia.util.Task5;

/**
 * Shows the mappings that auto-mapping made from the source fields ({@link FieldMappingPanel#autoMap}) in the panel.
 * The task runs while the progress dialog shows; the panel's rows are rebuilt on the event thread.
 */
class AutoMapTask extends Task5<Void, RuntimeException> {

	final FieldMappingPanel panel;
	private final FieldMapping[] maps;

	AutoMapTask(FieldMappingPanel panel, FieldMapping[] maps) {
		this.panel = panel;
		this.maps = maps;
	}

	@Override
	public Void call() {
		EdtUtil.invokeNow(() -> panel.loadMappings(maps));
		return null;
	}
}
