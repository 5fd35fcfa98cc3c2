package com.quarelia.datamodel;

/**
 * The offset-table slot that {@link CaseInsensitiveKey} reads while it folds its values. The slot starts set
 * (empty), which keeps its reader on its plain path.
 */
public final class OffsetTable {

	private static int[] offsets = new int[0];

	private OffsetTable() {
	}

	public static int[] offsets() {
		return offsets;
	}
}
