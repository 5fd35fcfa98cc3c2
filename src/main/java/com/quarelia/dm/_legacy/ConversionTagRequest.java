/*
 * Fetches every conversion tag of one account from the advertiser service. execute returns what
 * the inherited fetchAll gathers, and fetchPage answers one page by asking the service for
 * accountId's tags within the given paging and wrapping them through DefaultSettings.
 */
package com.quarelia.dm._legacy;

import com.eyeblaster.api.IAdvertiserService;
import com.eyeblaster.api.message.GetConversionTagsRequest;
import com.eyeblaster.api.message.ListPaging;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Lists the conversion tags of an account, page by page (DefaultSettings.getConversionTags).
 */
class ConversionTagRequest extends PagedFetcher<ConversionTag> {

    final int accountId;
    final IAdvertiserService service;

    ConversionTagRequest(int accountId, IAdvertiserService service) {
        this.accountId = accountId;
        this.service = service;
    }

    @Override
    protected List<ConversionTag> fetchPage(ListPaging info) throws RemoteException {
        // A RemoteException from the service is not caught here and leaves through fetchPage's
        // throws clause.
        return DefaultSettings.wrapConversionTags(service.getConversionTags(new GetConversionTagsRequest(info, accountId)).getConversionTags());
    }

    List<ConversionTag> execute() throws RemoteException {
        return fetchAll();
    }
}
