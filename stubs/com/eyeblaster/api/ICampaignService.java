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
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ICampaignService extends Remote {

    GetAgenciesResponse getAgencies(GetAgenciesRequest request) throws RemoteException;

    GetSitesResponse getSites(GetSitesRequest request) throws RemoteException;

    GetCampaignsResponse getCampaigns(GetCampaignsRequest request) throws RemoteException;
}
