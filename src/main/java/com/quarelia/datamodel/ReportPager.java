/*
 * Fetches one page of the report list through the reporting client. It exposes each page's reports
 * and next-page token for AbstractQueryPager to walk through.
 */
package com.quarelia.datamodel;

import com.google.api.services.dfareporting.model.Report;
import com.google.api.services.dfareporting.model.ReportList;
import com.quarelia.util.AppException;

import java.io.IOException;
import java.util.List;

/**
 * Pager for returning all Reports in a paged manner.
 */
class ReportPager extends AbstractQueryPager<ReportList, Report> {
    final DfaReportingClient service;

    ReportPager(DfaReportingClient service) {
        this.service = service;
    }

    @Override
    protected ReportList fetchPage(long backoff, int maxResults, String pageToken) throws AppException, IOException {
        return service.getService().reports().list(backoff).setMaxResults(maxResults).setPageToken(pageToken).execute();
    }

    @Override
    protected List<Report> extractValues(ReportList page) {
        // The items of one fetched page, as the client returns them.
        return page.getItems();
    }

    @Override
    protected String nextCursor(ReportList page) {
        // The API client returns null here when no further page exists.
        return page.getNextPageToken();
    }
}
