/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api;

import com.eyeblaster.api.message.GetAdvertisersResponse;
import com.eyeblaster.api.message.GetAdvertisersRequest;
import com.eyeblaster.api.message.GetConversionTagsResponse;
import com.eyeblaster.api.message.GetConversionTagsRequest;
import java.rmi.RemoteException;
import org.apache.axis.client.Stub;

public class AdvertiserService_BindingStub extends Stub implements IAdvertiserService {

    @Override
    public GetAdvertisersResponse getAdvertisers(GetAdvertisersRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }

    @Override
    public GetConversionTagsResponse getConversionTags(GetConversionTagsRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }
}
