/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.id;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IOrganizationService extends Remote {

    GetOrganizationListByParentIdResponse getAgencyList(GetAgencyListRequest request) throws RemoteException;

    GetOrganizationListByParentIdResponse getOrganizationListByParentId(GetOrganizationListByParentIdRequest request) throws RemoteException;
}
