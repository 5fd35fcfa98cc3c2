/*
 * Fetches campaigns from the Eyeblaster campaign service as NamedItem2 id/name pairs: fetchPage
 * turns one paging window into a request and maps each returned CampaignInfo, and execute leaves
 * the collecting of pages to the inherited fetchAll.
 */
package com.quarelia.dm._legacy;

import com.eyeblaster.api.ICampaignService;
import com.eyeblaster.api.V1.DataContracts.CampaignInfo;
import com.eyeblaster.api.message.GetCampaignsRequest;
import com.eyeblaster.api.message.ListPaging;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists all the campaigns of the account as id/text items, page by page (DefaultSettings.getCampaigns).
 */
class CampaignListRequest extends PagedFetcher<NamedItem2> {

    final ICampaignService service;

    CampaignListRequest(ICampaignService service) {
        this.service = service;
    }

    @Override
    protected List<NamedItem2> fetchPage(ListPaging info) throws RemoteException {
        // Null filters and a false third argument, where CampaignQueryRequest passes its own
        // filters and deep flag.
        final CampaignInfo[] infos = service.getCampaigns(new GetCampaignsRequest(info, null, false)).getCampaigns();
        final List<NamedItem2> ret = new ArrayList<NamedItem2>(infos.length);
        for (final CampaignInfo ci : infos) {
            ret.add(new NamedItem2(ci.getID(), ci.getName()));
        }
        return ret;
    }

    List<NamedItem2> execute() throws RemoteException {
        return fetchAll();
    }
}
