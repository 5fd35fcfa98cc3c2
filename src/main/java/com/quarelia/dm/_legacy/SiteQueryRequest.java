package com.quarelia.dm._legacy;

import com.eyeblaster.api.ICampaignService;
import com.eyeblaster.api.V1.DataContracts.GetSitesFilter;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Lists the sites that match the filters, page by page, as id/text items.
 */
class SiteQueryRequest extends SitesFetcher {

    SiteQueryRequest(GetSitesFilter[] filters, ICampaignService service) {
        super(filters, service);
    }

    List<NamedItem2> execute() throws RemoteException {
        return fetchAll();
    }
}
