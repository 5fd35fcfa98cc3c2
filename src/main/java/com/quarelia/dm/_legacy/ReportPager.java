/*
 * Lists a profile's reports through the DFA Reporting API one page at a time: queryPage fetches up
 * to pageSize reports after pageToken, extractValues maps them to Report2 items of id, name and
 * type, and nextCursor returns the token for the next request.
 */
package com.quarelia.dm._legacy;

import com.google.api.services.dfareporting.model.Report;
import com.google.api.services.dfareporting.model.ReportList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ReportPager extends PagedLoader<ReportList, Report2> {
	@Override
	protected ReportList queryPage(DfaReportingClient client, long profileId, int pageSize, String pageToken) throws IOException {
		return client
			 .getService()
			 .reports()
			 .list(profileId)
			 .setMaxResults(pageSize)
			 .setPageToken(pageToken)
			 .execute();
	}

	@Override
	protected List<Report2> extractValues(ReportList reports) {
		boolean any = DfaReportingClient.getMode()==0;
		List<Report2> reportItems = new ArrayList<Report2>();
		for (Report x : reports.getItems()) {
			Report2 y = new Report2(x.getId(), x.getName(), x.getType());
			reportItems.add(y);
			// In mode 0, only the first report of each page is kept.
			if (any) break;
		}
		return reportItems;
	}

	@Override
	protected String nextCursor(ReportList reports) {
		return reports.getNextPageToken();
	}
}
