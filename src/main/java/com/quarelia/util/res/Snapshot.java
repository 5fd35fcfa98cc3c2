package com.quarelia.util.res;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tabs (views) of a project snapshot, by name, in their order: what the export options' tab list offers
 * (ExportOptionsPanel.setSnapshot).
 */
public class Snapshot {

	private final List<String> tabNames;

	public Snapshot(List<String> tabNames) {
		this.tabNames = Collections.unmodifiableList(new ArrayList<>(tabNames));
	}

	/** The names of the snapshot's tabs, in their order. */
	public List<String> getTabNames() {
		return tabNames;
	}
}
