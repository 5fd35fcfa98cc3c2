/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api;

import com.eyeblaster.api.message.GetAgenciesRequest;
import com.eyeblaster.api.message.GetAgenciesResponse;
import com.eyeblaster.api.message.GetSitesRequest;
import com.eyeblaster.api.message.GetSitesResponse;
import com.eyeblaster.api.message.GetCampaignsResponse;
import com.eyeblaster.api.message.GetCampaignsRequest;
import java.rmi.RemoteException;
import org.apache.axis.client.Stub;

public class CampaignService_BindingStub extends Stub implements ICampaignService {

    @Override
    public GetAgenciesResponse getAgencies(GetAgenciesRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }

    @Override
    public GetSitesResponse getSites(GetSitesRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }

    @Override
    public GetCampaignsResponse getCampaigns(GetCampaignsRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }
}
