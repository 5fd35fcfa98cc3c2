/*
 * Stand-in for the Criteo advertiser SOAP client v201010 (not served by any registry): a plain
 * stand-in that lets the project's code run and calls nothing on the network.
 */
package com.criteo.advertising.API.v201010;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface CriteoAdvertiserAPISoap extends Remote {

    long clientLogin(String username, String password, String source) throws RemoteException;

    Campaign[] getCampaigns(CampaignSelectors selectors) throws RemoteException;

    Category[] getCategories(CategorySelectors selectors) throws RemoteException;

    ReportJob scheduleReportJob(ReportJob job) throws RemoteException;

    JobStatus getJobStatus(long jobID) throws RemoteException;

    String getReportDownloadUrl(long jobID) throws RemoteException;
}
