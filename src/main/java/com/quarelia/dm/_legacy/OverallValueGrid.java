package com.quarelia.dm._legacy;

import com.quarelia.FeatureFlags;

/**
 * The kind of the folder source ({@link FileDataSource2}): whether its sources are shown in the data manager.
 * Like the other legacy sources beside it, they are shown while the legacy features are on.
 */
public final class OverallValueGrid {

	public static final OverallValueGrid INSTANCE = new OverallValueGrid();

	private OverallValueGrid() {
	}

	/** Whether folder sources are shown. */
	public boolean isShown() {
		return FeatureFlags.isLegacyEnabled();
	}
}
