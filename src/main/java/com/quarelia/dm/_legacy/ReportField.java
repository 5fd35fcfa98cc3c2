package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;

/**
 * A field or metric that a legacy report lists ({@link ReportDefinition4#reportFields}, {@link
 * ReportDefinition4#reportMetrics}): a named item of the report.
 */
public class ReportField extends NamedItem {

	public ReportField() {
	}

	public ReportField(ReportField copyFrom, CopyMarker marker) {
		super(copyFrom, marker);
	}

	@Override
	public Bean duplicate() {
		return new ReportField(this, null);
	}
}
