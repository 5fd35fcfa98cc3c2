package com.quarelia.dm._legacy;

import com.quarelia.DateSelection;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

/**
 * The date range of a legacy report relative to the day it runs ({@link ReportDefinition4#relativeDateRange}):
 * a {@link DateSelection} of the relative kind.
 */
public class RelativeDateRange extends DateSelection {

	@SuppressWarnings("deprecation")
	public RelativeDateRange() {
	}

	public RelativeDateRange(RelativeDateRange copyFrom, ArgumentHolder marker) {
		super(copyFrom, marker);
	}

	@Override
	public Bean copy() {
		return new RelativeDateRange(this, null);
	}
}
