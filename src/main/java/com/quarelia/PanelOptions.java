package com.quarelia;

/**
 * The settings that a results panel keeps for each of its records: whether the record is shown expanded and whether
 * it is sorted. A record without its own value follows the table's setting (Constants.EXPANDED, Constants.SORTED).
 */
public class PanelOptions {

	/** Whether the record is shown expanded. */
	public static final ExactRestriction<Boolean> EXPANDED = new ExactRestriction<Boolean>(null, "panelExpanded", 2);

	/** Whether the record is sorted. */
	public static final ExactRestriction<Boolean> SORTED = new ExactRestriction<Boolean>(null, "panelSorted", 2);
}
