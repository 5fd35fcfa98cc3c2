/*
 * Plugs the ad service into PagedFetcher: execute runs the inherited fetchAll, which gathers the
 * pages that fetchPage returns. Every page request carries the same filters and deep flag, along
 * with that page's own paging info.
 */
package com.quarelia.dm._legacy;

import com.eyeblaster.api.IAdService;
import com.eyeblaster.api.V1.DataContracts.AdsServiceFilter;
import com.eyeblaster.api.message.GetAdsRequest;
import com.eyeblaster.api.message.ListPaging;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Lists the ads that match the filters (DefaultSettings.queryAds), page by page; with their extended details where deep is set.
 */
class AdQueryRequest extends PagedFetcher<AdInfoRecord> {

    final AdsServiceFilter[] filters;
    final boolean deep;
    final IAdService service;

    AdQueryRequest(AdsServiceFilter[] filters, boolean deep, IAdService service) {
        this.filters = filters;
        this.deep = deep;
        this.service = service;
    }

    @Override
    protected List<AdInfoRecord> fetchPage(ListPaging info) throws RemoteException {
        // The page's raw ads are wrapped as AdInfoRecord items before fetchAll gathers them.
        return DefaultSettings.wrapAds(service.getAds(new GetAdsRequest(info, filters, deep)).getAds());
    }

    List<AdInfoRecord> execute() throws RemoteException {
        return fetchAll();
    }
}
