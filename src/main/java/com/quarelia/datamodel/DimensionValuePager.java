/*
 * Fetches one page of dimension values for a fixed profile and request through the reporting
 * client. It exposes each page's items and its next-page token, which is how AbstractQueryPager
 * steps from page to page.
 */
package com.quarelia.datamodel;

import com.google.api.services.dfareporting.model.DimensionValue;
import com.google.api.services.dfareporting.model.DimensionValueList;
import com.google.api.services.dfareporting.model.DimensionValueRequest;
import com.quarelia.util.AppException;

import java.io.IOException;
import java.util.List;

/**
 * Pager for returning all DimensionValues in a paged manner.
 */
class DimensionValuePager extends AbstractQueryPager<DimensionValueList, DimensionValue> {
    final DfaReportingClient service;
    final long profileId;
    final DimensionValueRequest request;

    DimensionValuePager(DfaReportingClient service, long profileId, DimensionValueRequest request) {
        this.service = service;
        this.profileId = profileId;
        this.request = request;
    }

    @Override
    protected DimensionValueList fetchPage(long backoff, int maxResults, String pageToken) throws AppException, IOException {
        // Each call sends the same profile and request again; only the page size and token change
        // between pages.
        return service.getService().dimensionValues().query(profileId, request)
                .setMaxResults(maxResults)
                .setPageToken(pageToken)
                .execute();
    }

    @Override
    protected List<DimensionValue> extractValues(DimensionValueList page) {
        return page.getItems();
    }

    @Override
    protected String nextCursor(DimensionValueList page) {
        // The API client returns null here once no further page exists.
        return page.getNextPageToken();
    }
}
