/*
 * Lists agencies from a remote service one page at a time through PagedFetcher, and labels each
 * agency by its display text. findAgencyById searches the complete, sorted list for a matching ID.
 */
package com.quarelia.datamodel;

import com.eyeblaster.api.V1.DataContracts.BasicInfo;
import com.eyeblaster.api.message.GetAgenciesRequest;
import com.eyeblaster.api.message.ListPaging;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;

import javax.xml.rpc.ServiceException;

public class AgencyFetcher extends PagedFetcher<BasicInfo> {

  @Override
  protected String label(BasicInfo agency) {
    return agency.getDisplayText();
  }

  @Override
  protected List<BasicInfo> fetchPage(String server, ListPaging paging) throws RemoteException, ServiceException {
    // The service returns an array, which is wrapped as a fixed-size list so that fetchAll can add
    // its contents to the pages it has gathered.
    return Arrays.asList(ServiceFactory.getService(server).getAgencies(new GetAgenciesRequest(paging)).getAgencies());
  }

  public static List<BasicInfo> listAgencies(String server) throws RemoteException, ServiceException {
    return new AgencyFetcher().fetchAll(server);
  }

  /**
   * Each call downloads the full list again and scans it from the start. It returns the first
   * agency with a matching ID, or null if none matches.
   */
  public static BasicInfo findAgencyById(String server, int agencyID) throws RemoteException, ServiceException {
    List<BasicInfo> candidates = listAgencies(server);
    for (BasicInfo agency : candidates) {
      if (agency.getID() == agencyID) return agency;
    }
    return null;
  }

}
