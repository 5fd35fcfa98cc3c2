package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.datamodel.ReportType3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.util.TimeZone;

/**
 * Plain stand-in for the legacy Flashtalking report client (an ad reporting service, which this build does not
 * rebuild; the report block's own client is datamodel/ApiClient): it reaches no service, so every download fails
 * with an IOException. Its time zone is the one the Flashtalking report dates are read in (SystemTimeZones.fixedZone,
 * as datamodel/ReportRequestConverter2 reads them).
 */
final class ReportClient {

	private static int mode;

	private ReportClient() {
	}

	static int modeCode() {
		return mode;
	}

	static int getMode() {
		return mode;
	}

	static void setMode(int value) {
		mode = value;
	}

	static TimeZone getTimeZone() {
		return SystemTimeZones.fixedZone();
	}

	static DataTable downloadItem(TaskNode task, FormatSettings settings, PlainSettings connection, Campaign2[] campaigns,
			long from, long to, ReportType3 reportType, ReportDepth depth, String[] fields) throws IOException {
		throw new IOException();
	}
}
