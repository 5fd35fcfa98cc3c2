/*
 * Lists the placements that the filters match by asking the placement service page after page;
 * execute returns what the inherited fetchAll gathers from the pages that fetchPage hands it, with
 * the filters, deep flag and service fixed when the request is made.
 */
package com.quarelia.dm._legacy;

import com.eyeblaster.api.IPlacementService;
import com.eyeblaster.api.V1.DataContracts.PlacementServiceFilter;
import com.eyeblaster.api.message.GetPlacementsRequest;
import com.eyeblaster.api.message.ListPaging;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Lists the placements that match the filters (DefaultSettings.queryPlacements), page by page; with their extended details where deep is set.
 */
class PlacementQueryRequest extends PagedFetcher<PlacementItem> {

    final PlacementServiceFilter[] filters;
    final boolean deep;
    final IPlacementService service;

    PlacementQueryRequest(PlacementServiceFilter[] filters, boolean deep, IPlacementService service) {
        this.filters = filters;
        this.deep = deep;
        this.service = service;
    }

    @Override
    protected List<PlacementItem> fetchPage(ListPaging info) throws RemoteException {
        // Each page is one service call carrying the paging info with the same filters and flag;
        // the returned placements are wrapped as PlacementItems before fetchAll gathers them.
        return DefaultSettings.wrapPlacements(service.getPlacements(new GetPlacementsRequest(info, filters, deep)).getPlacements());
    }

    List<PlacementItem> execute() throws RemoteException {
        return fetchAll();
    }
}
