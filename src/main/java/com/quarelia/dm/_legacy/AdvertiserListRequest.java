/*
 * Plugs the advertiser service into PagedFetcher: execute runs the inherited fetchAll, which
 * gathers the pages that fetchPage returns. Each request carries only the paging info, so no
 * filter narrows the list.
 */
package com.quarelia.dm._legacy;

import com.eyeblaster.api.IAdvertiserService;
import com.eyeblaster.api.message.GetAdvertisersRequest;
import com.eyeblaster.api.message.ListPaging;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Lists all the advertisers of the account, page by page (DefaultSettings.getAdvertisers).
 */
class AdvertiserListRequest extends PagedFetcher<Advertiser> {

    final IAdvertiserService service;

    AdvertiserListRequest(IAdvertiserService service) {
        this.service = service;
    }

    @Override
    protected List<Advertiser> fetchPage(ListPaging info) throws RemoteException {
        // The page's raw advertisers are wrapped as Advertiser items before fetchAll gathers them.
        return DefaultSettings.wrapAdvertisers(service.getAdvertisers(new GetAdvertisersRequest(info)).getAdvertisers());
    }

    List<Advertiser> execute() throws RemoteException {
        return fetchAll();
    }
}
