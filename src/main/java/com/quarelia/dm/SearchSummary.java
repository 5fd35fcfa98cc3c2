package com.quarelia.dm;

import com.quarelia.datamodel.DisplayValue;
import com.quarelia.datamodel.TaskMarker;
import com.quarelia.util.FormatSettings;

/**
 * What a search and replace block did to the rows it read: the number of rows and the number of
 * values it replaced in them; the values of the pages are added together (SearchReplaceReader.merge).
 */
class SearchSummary extends DisplayValue<TaskMarker> {

	final FormatSettings settings;

	final long rowCount;

	final long matchCount;

	SearchSummary(FormatSettings settings, long rowCount, long matchCount) {
		this.settings = settings;
		this.rowCount = rowCount;
		this.matchCount = matchCount;
	}

	@Override
	public String describe(FormatSettings settings, boolean fullDescription) {
		return this.matchCount + " / " + this.rowCount;
	}
}
