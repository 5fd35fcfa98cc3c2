/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api;

import com.eyeblaster.api.message.GetAdsResponse;
import com.eyeblaster.api.message.GetAdsRequest;
import java.rmi.RemoteException;
import org.apache.axis.client.Stub;

public class AdService_BindingStub extends Stub implements IAdService {

    @Override
    public GetAdsResponse getAds(GetAdsRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }
}
