/*
 * Fetches the campaigns that match the given filters from the Eyeblaster campaign service:
 * fetchPage sends one paging window with the request's filters and deep flag,
 * DefaultSettings.wrapCampaigns turns the result into Campaign3 items, and execute leaves the
 * collecting of pages to the inherited fetchAll.
 */
package com.quarelia.dm._legacy;

import com.eyeblaster.api.ICampaignService;
import com.eyeblaster.api.V1.DataContracts.CampaignServiceFilter;
import com.eyeblaster.api.message.GetCampaignsRequest;
import com.eyeblaster.api.message.ListPaging;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Lists the campaigns that match the filters (DefaultSettings.queryCampaigns), page by page; with their extended details where deep is set.
 */
class CampaignQueryRequest extends PagedFetcher<Campaign3> {

    final CampaignServiceFilter[] filters;
    final boolean deep;
    final ICampaignService service;

    CampaignQueryRequest(CampaignServiceFilter[] filters, boolean deep, ICampaignService service) {
        this.filters = filters;
        this.deep = deep;
        this.service = service;
    }

    @Override
    protected List<Campaign3> fetchPage(ListPaging info) throws RemoteException {
        // The filters and deep flag are fixed at construction, so every page is asked for with the
        // same ones.
        return DefaultSettings.wrapCampaigns(service.getCampaigns(new GetCampaignsRequest(info, filters, deep)).getCampaigns());
    }

    List<Campaign3> execute() throws RemoteException {
        return fetchAll();
    }
}
