/*
 * Feeds PagedFetcher with agencies: each page's paging settings become a GetAgenciesRequest to the
 * campaign service, and the agencies returned are converted into NamedItem2 values.
 */
package com.quarelia.dm._legacy;

import com.eyeblaster.api.ICampaignService;
import com.eyeblaster.api.message.GetAgenciesRequest;
import com.eyeblaster.api.message.ListPaging;

import java.rmi.RemoteException;
import java.util.List;

class AgencyPageLoader extends PagedFetcher< NamedItem2 > {
    
    final ICampaignService service;

    AgencyPageLoader( ICampaignService s ) {
        this.service = s;
    }

    @Override
    protected List< NamedItem2 > fetchPage( ListPaging p ) throws RemoteException {
        GetAgenciesRequest q = new GetAgenciesRequest( p );
        return ApiConverter.toNamedItems( service.getAgencies( q ).getAgencies() );
    }
    
}
