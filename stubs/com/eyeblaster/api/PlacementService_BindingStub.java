/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api;

import com.eyeblaster.api.message.GetPlacementsResponse;
import com.eyeblaster.api.message.GetPlacementsRequest;
import java.rmi.RemoteException;
import org.apache.axis.client.Stub;

public class PlacementService_BindingStub extends Stub implements IPlacementService {

    @Override
    public GetPlacementsResponse getPlacements(GetPlacementsRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }
}
