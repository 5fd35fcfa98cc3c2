/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v1.ActionManagement.AtlasActionManagementService.id;

import java.rmi.RemoteException;
import org.apache.axis.client.Stub;

public class BasicHttpBinding_IActionManagementServiceStub extends Stub implements IActionManagementService {

    @Override
    public GetActionTagListByAdvertiserIdResponse getActionTagListByAdvertiserId(GetActionTagListByAdvertiserIdRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }

    @Override
    public GetActionTagsByIdsResponse getActionTagsByIds(GetActionTagsByIdsRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }
}
