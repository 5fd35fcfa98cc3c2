/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v1.ActionManagement.AtlasActionManagementService.id;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IActionManagementService extends Remote {

    GetActionTagListByAdvertiserIdResponse getActionTagListByAdvertiserId(GetActionTagListByAdvertiserIdRequest request) throws RemoteException;

    GetActionTagsByIdsResponse getActionTagsByIds(GetActionTagsByIdsRequest request) throws RemoteException;
}
