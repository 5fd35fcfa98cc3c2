package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A field of a Flashtalking report: the name the report API takes for it (ApiClient.createItem sends the chosen
 * fields by it) and the report types (FlashtalkingOptions.reportType) that offer it.
 */
public class ReportField {

	private static final List<ReportField> FIELDS = new ArrayList<ReportField>();

	public final String internalName;

	/** The type of the field's values in the report. */
	public final DataType2 dataType;

	private final List<TableFormat> reportTypes;

	public ReportField(String internalName, DataType2 dataType, TableFormat... reportTypes) {
		this.internalName = internalName;
		this.dataType = dataType;
		this.reportTypes = Arrays.asList(reportTypes);
		FIELDS.add(this);
	}

	/** The fields that a report of the type offers, in the order they were made. */
	public static List<ReportField> forReportType(TableFormat reportType) {
		List<ReportField> result = new ArrayList<ReportField>();
		for (ReportField field : FIELDS) {
			if (field.reportTypes.contains(reportType)) result.add(field);
		}
		return result;
	}

	/** The defined fields of the given names, in the order of the names (names no field has are skipped). */
	public static List<ReportField> forFields(List<String> names) {
		List<ReportField> result = new ArrayList<ReportField>();
		for (String name : names) {
			for (ReportField field : FIELDS) {
				if (field.internalName.equals(name)) {
					result.add(field);
					break;
				}
			}
		}
		return result;
	}
}
