package com.quarelia.dm._legacy;

/**
 * How the data summary of a block changed when a new one was stored, see
 * {@link BlockBase#updateDataSummary(DataPreview)}.
 */
public enum ChangeStatus {
	/** The new summary equals the old one. */
	IDENTICAL,
	/** The data is the same, only its metadata differs. */
	SAME_DATA_BUT_DIFFERENT_META,
	/** The data differs. */
	DIFFERENT_DATA
}
