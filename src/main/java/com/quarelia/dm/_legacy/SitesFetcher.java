/*
 * Paged fetcher for campaign-service sites: for each requested page it sends a sites request built
 * from that paging and the fixed filters, then wraps the returned sites as named items.
 */
package com.quarelia.dm._legacy;

import com.eyeblaster.api.ICampaignService;
import com.eyeblaster.api.V1.DataContracts.GetSitesFilter;
import com.eyeblaster.api.message.GetSitesRequest;
import com.eyeblaster.api.message.ListPaging;

import java.rmi.RemoteException;
import java.util.List;

class SitesFetcher extends PagedFetcher<NamedItem2> {

    final GetSitesFilter[] filters;
    final ICampaignService service;

    SitesFetcher(GetSitesFilter[] filters, ICampaignService service) {
        this.filters = filters;
        this.service = service;
    }

    @Override
    protected List<NamedItem2> fetchPage(ListPaging info) throws RemoteException {
        GetSitesRequest request = new GetSitesRequest(info, filters);
        return DefaultSettings.wrapSitesWithText(service.getSites(request).getSites());
    }

}
