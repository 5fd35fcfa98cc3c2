package com.quarelia.dm._legacy;

import com.quarelia.datamodel.ReportField;
import com.quarelia.datamodel.TableFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Which fields a Flashtalking report request may ask for ({@link ReportFieldList}): all of them, for a daily or a
 * summary report, or the part that the other report types offer. The fields are those of the data model's report
 * ({@link ReportField}) for the report type that stands for the kind.
 */
public enum RangeKind {
	FULL(TableFormat.DAILY),
	PARTIAL(TableFormat.TRANSACTION);

	/** The report type whose fields the kind offers. */
	public final TableFormat reportType;

	RangeKind(TableFormat reportType) {
		this.reportType = reportType;
	}

	/** The names of the fields that the kind offers, in their order. */
	public List<String> getFieldNames() {
		final List<String> names = new ArrayList<String>();
		for (ReportField field : ReportField.forReportType(reportType)) {
			names.add(field.internalName);
		}
		return names;
	}
}
