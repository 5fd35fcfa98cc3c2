package com.quarelia.util;

import com.quarelia.dm._legacy.CsvExporter;

/**
 * An export type whose output is CSV: it hands out the exporter that writes the rows.
 */
public interface CsvExportType {

	CsvExporter asExporter();
}
