/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.CampaignService.AtlasCampaignManagementService.id;

import java.rmi.RemoteException;
import org.apache.axis.client.Stub;

public class BasicHttpBinding_ICampaignManagementServiceStub extends Stub implements ICampaignManagementService {

    @Override
    public IdentifierListResponse getMediaPlanListByAdvertiserId(GetMediaPlanListByAdvertiserIdRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }

    @Override
    public IdentifierListResponse getBuyListByMediaPlanId(GetBuyListByMediaPlanIdRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }

    @Override
    public IdentifierListResponse getCostPackageListByBuyId(GetCostPackageListByBuyIdRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }

    @Override
    public IdentifierListResponse getPlacementListByCostPackageId(GetPlacementListByCostPackageIdRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }
}
