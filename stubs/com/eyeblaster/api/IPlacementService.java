/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api;

import com.eyeblaster.api.message.GetPlacementsResponse;
import com.eyeblaster.api.message.GetPlacementsRequest;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IPlacementService extends Remote {

    GetPlacementsResponse getPlacements(GetPlacementsRequest request) throws RemoteException;
}
