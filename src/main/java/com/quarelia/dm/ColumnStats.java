package com.quarelia.dm;

import com.quarelia.datamodel.DisplayValue;
import com.quarelia.datamodel.TaskMarker;
import com.quarelia.util.FormatSettings;

/**
 * What the format field names block ({@link LinkResolver}) did to the names of its fields, shown beside its output:
 * how many fields were chosen, how many names changed, how many were numbered to stay unique and how many columns
 * were merged.
 */
class ColumnStats extends DisplayValue<TaskMarker> {

	/** The number of fields chosen for formatting. */
	int selectedCount;

	/** Whether no field was chosen. */
	boolean noneSelected;

	/** What was done with names that formatting made the same. */
	DuplicateHandling duplicateHandling;

	/** The number of chosen fields whose names changed. */
	int changedNames;

	/** The number of names that got a number to stay unique. */
	int renamed;

	/** The number of groups of columns merged into one. */
	int coalesced;

	@Override
	public String describe(FormatSettings settings, boolean fullDescription) {
		final StringBuilder text = new StringBuilder();
		text.append(changedNames).append(" of ").append(selectedCount).append(" field names changed");
		if (fullDescription) {
			if (renamed > 0) {
				text.append(", ").append(renamed).append(" numbered");
			}
			if (coalesced > 0) {
				text.append(", ").append(coalesced).append(" merged");
			}
		}
		return text.toString();
	}
}
