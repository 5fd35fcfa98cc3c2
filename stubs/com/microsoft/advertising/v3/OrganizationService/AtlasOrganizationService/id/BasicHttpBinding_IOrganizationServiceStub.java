/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.id;

import java.rmi.RemoteException;
import org.apache.axis.client.Stub;

public class BasicHttpBinding_IOrganizationServiceStub extends Stub implements IOrganizationService {

    @Override
    public GetOrganizationListByParentIdResponse getAgencyList(GetAgencyListRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }

    @Override
    public GetOrganizationListByParentIdResponse getOrganizationListByParentId(GetOrganizationListByParentIdRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }
}
