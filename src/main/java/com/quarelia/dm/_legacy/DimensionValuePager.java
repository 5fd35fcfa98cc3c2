/*
 * Pages through dimension values that match a fixed request and turns each returned item into a
 * ConfigurableSetting tagged with the advertiser id. queryPage fetches one page for a profile with
 * the given page size and page token. extractValues maps that page's items, and nextCursor returns
 * the token for the following page.
 */
package com.quarelia.dm._legacy;

import com.google.api.services.dfareporting.model.DimensionValue;
import com.google.api.services.dfareporting.model.DimensionValueList;
import com.google.api.services.dfareporting.model.DimensionValueRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class DimensionValuePager extends PagedLoader<DimensionValueList, ConfigurableSetting> {

    final DimensionValueRequest request;
    final String advertiserId;

    DimensionValuePager(DimensionValueRequest request, String advertiserId) {
        this.request = request;
        this.advertiserId = advertiserId;
    }

    @Override
    protected DimensionValueList queryPage(DfaReportingClient client, long profileId, int maxResults, String pageToken) throws IOException {
        // Each call reuses the same request object and changes only the page size and page token.
        return client.getService().dimensionValues().query(profileId, request).setMaxResults(maxResults).setPageToken(pageToken).execute();
    }

    @Override
    protected List<ConfigurableSetting> extractValues(DimensionValueList list) {
        // When DfaReportingClient.getMode() returns 0, the loop stops after the first item, so
        // each page contributes at most one setting.
        boolean DON = DfaReportingClient.getMode() == 0;

        List<ConfigurableSetting> y1 = new ArrayList<>();
        for (DimensionValue y2 : list.getItems()) {
            // The advertiser id is the same for every item; only the dimension id and value come
            // from the response.
            ConfigurableSetting y3 = new ConfigurableSetting(advertiserId, y2.getId(), y2.getValue());
            y1.add(y3);
            if (DON) break;
        }
        return y1;
    }

    @Override
    protected String nextCursor(DimensionValueList list) {
        return list.getNextPageToken();
    }

}
