/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.CampaignService.AtlasCampaignManagementService.id;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ICampaignManagementService extends Remote {

    IdentifierListResponse getMediaPlanListByAdvertiserId(GetMediaPlanListByAdvertiserIdRequest request) throws RemoteException;

    IdentifierListResponse getBuyListByMediaPlanId(GetBuyListByMediaPlanIdRequest request) throws RemoteException;

    IdentifierListResponse getCostPackageListByBuyId(GetCostPackageListByBuyIdRequest request) throws RemoteException;

    IdentifierListResponse getPlacementListByCostPackageId(GetPlacementListByCostPackageIdRequest request) throws RemoteException;
}
