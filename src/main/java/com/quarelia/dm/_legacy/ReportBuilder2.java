package com.quarelia.dm._legacy;

import com.eyeblaster.api.AnalyticsDataServiceLocator;
import com.eyeblaster.api.AnalyticsDataService_BindingStub;
import com.eyeblaster.api.IAnalyticsDataService;
import com.quarelia.DataTable;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.util.List;

import javax.xml.rpc.ServiceException;

/**
 * Runs the legacy MediaMind (Sizmek) campaign reports of a {@link ReportLoaderFactory} on the analytics data service
 * of the signed-in session (the token of DefaultSettings.login). A second class beside {@link ReportBuilder}, the
 * report of an import's checks.
 */
public class ReportBuilder2 {

	private ReportBuilder2() {
	}

	/**
	 * The dynamic performance report of the campaigns over the period, with the conversion tags, metrics, grouping
	 * levels and resolution asked for ({@link DynamicPerformanceReportBuilder}).
	 */
	@SuppressWarnings("unchecked")
	public static DataTable buildDynamicReport(final TaskNode task, final String token, final List conversionTags,
			final List<Campaign3> campaigns, final long startTime, final long endTime, final List metrics,
			final List groupByLevels, final Resolution resolution, final FormatSettings format) throws Exception {
		return new DynamicPerformanceReportBuilder(conversionTags, campaigns, startTime, endTime, metrics, groupByLevels,
				resolution).fetchReport(task, createService(token), format);
	}

	/** The analytics data service, signed in with the session's token (as DefaultSettings opens its services). */
	static IAnalyticsDataService createService(final String token) throws ServiceException {
		final AnalyticsDataService_BindingStub service = (AnalyticsDataService_BindingStub) new AnalyticsDataServiceLocator()
				.getAnalyticsDataService_Binding();
		DefaultSettings.setAuthHeader(service, token);
		return service;
	}
}
