/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api;

import com.eyeblaster.api.message.GetAdsResponse;
import com.eyeblaster.api.message.GetAdsRequest;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IAdService extends Remote {

    GetAdsResponse getAds(GetAdsRequest request) throws RemoteException;
}
