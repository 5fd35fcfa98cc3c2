/*
 * Stand-in for the lost client of the Celtra ad-reporting service that the legacy Celtra account dialog
 * (AccountConnectionDialog) signs in with and the report runner (ReportRunnerFactory) runs its reports with: the
 * service is not reachable from here, so a connection answers an account with no campaigns, a report has no rows,
 * and the report dates are taken in the fixed time zone.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.datamodel.ReportDimension;
import com.quarelia.datamodel.ReportMetric;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.TimeZone;

class Settings2 {

	private Settings2() {
	}

	/** The time zone the account's report dates are taken in. */
	static TimeZone defaultDatePeriod() {
		return SystemTimeZones.fixedZone;
	}

	/** The time zone of the service's reports (the same zone). */
	static TimeZone getTimeZone() {
		return defaultDatePeriod();
	}

	/** Runs the report of the account's campaigns between the two times: here, a report with no rows. */
	static DataTable runReport(TaskNode task, AccountConnectionDetails details, CampaignSummary[] campaigns,
			LegacyReportKind reportType, long start, long end, ReportMetric[] metrics, ReportDimension[] dimensions,
			FormatSettings settings) {
		return new DataTable();
	}

	/** What connecting to the account answers: here, an account with no campaigns. */
	static FlagHelper buildResult(AccountConnectionDetails details) {
		FlagHelper result = new FlagHelper();
		result.campaigns = new ArrayList<CampaignSummary>();
		return result;
	}
}
