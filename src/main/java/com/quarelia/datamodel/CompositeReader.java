package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The updates of several searches as one (FolderLocationHandler.buildReaders): each is prepared, tested and applied
 * in turn.
 */
public class CompositeReader implements PresetUpdate {

	private final List<PresetUpdate> updates;

	public CompositeReader(List<PresetUpdate> updates) {
		this.updates = new ArrayList<>(updates);
	}

	@Override
	public void prepare() {
		for (PresetUpdate update : updates) {
			update.prepare();
		}
	}

	/** Whether every update still fits the options. */
	@Override
	public boolean accepts(BlockOptions options) {
		for (PresetUpdate update : updates) {
			if (!update.accepts(options)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void apply(BlockOptions options) {
		for (PresetUpdate update : updates) {
			update.apply(options);
		}
	}

	@Override
	public void setRunning(boolean running) {
		for (PresetUpdate update : updates) {
			update.setRunning(running);
		}
	}

	/** Whether every update is to be dropped on the change. */
	@Override
	public boolean matches(BlockOptions options1, BlockOptions options2) {
		for (PresetUpdate update : updates) {
			if (!update.matches(options1, options2)) {
				return false;
			}
		}
		return true;
	}
}
