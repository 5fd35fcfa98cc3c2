package com.quarelia.datamodel;

import java.util.List;

import com.quarelia.FieldMeta;

/**
 * The kind of a market-data report: the columns and column types of its result, the source that reads its rows
 * and the layout it is shown in.
 */
public abstract class ReportBackend<OPTIONS extends BitfinexReportOptions> {

	private static String[] flags;

	public static String[] flags() {
		return flags;
	}

	public static void setFlags(String[] value) {
		flags = value;
	}

	/** The columns of the report's result. */
	public abstract List<NamedSource> getColumns(OPTIONS options);

	/** The type of each column of the report's result. */
	public abstract List<FieldMeta> getColumnTypes(OPTIONS options);

	/** The columns that the report's reader is opened with: its column types. */
	public List<FieldMeta> createSettings(OPTIONS options) {
		return getColumnTypes(options);
	}

	/** The source that fetches the report's rows. */
	public abstract AbstractDataSource2 createRenderer(OPTIONS options, TaskQueue taskRunner, com.quarelia.util.FormatSettings formatOptions);

	/** The layout that the report's result is shown in. */
	public abstract ChartLayout createLayout(OPTIONS options);
}
