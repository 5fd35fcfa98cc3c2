package com.quarelia.dm._legacy;

/** Names the reports of a data source after the source that it loaded. */
public class ReportNaming {

	/** The name of the source that the data source loaded last, or null before it has loaded. */
	public String nameFor(LegacyDataSource dataSource) {
		ImpexSource loaded = dataSource.getImportSource();
		return loaded == null ? null : loaded.source.getName();
	}
}
