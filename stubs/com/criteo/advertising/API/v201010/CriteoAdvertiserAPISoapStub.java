/*
 * Stand-in for the Criteo advertiser SOAP client v201010 (not served by any registry): a plain
 * stand-in that lets the project's code run and calls nothing on the network.
 */
package com.criteo.advertising.API.v201010;

import java.rmi.RemoteException;
import org.apache.axis.client.Stub;

public class CriteoAdvertiserAPISoapStub extends Stub implements CriteoAdvertiserAPISoap {

    @Override
    public long clientLogin(String username, String password, String source) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }

    @Override
    public Campaign[] getCampaigns(CampaignSelectors selectors) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }

    @Override
    public Category[] getCategories(CategorySelectors selectors) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }

    @Override
    public ReportJob scheduleReportJob(ReportJob job) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }

    @Override
    public JobStatus getJobStatus(long jobID) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }

    @Override
    public String getReportDownloadUrl(long jobID) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }
}
