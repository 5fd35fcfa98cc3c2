/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api;

import com.eyeblaster.api.message.GetAnalyticsReportAsURLRequest;
import com.eyeblaster.api.message.GetAnalyticsReportAsURLResponse;
import com.eyeblaster.api.message.GetAnalyticsReportJobStatusRequest;
import com.eyeblaster.api.message.GetAnalyticsReportJobStatusResponse;
import com.eyeblaster.api.message.InitiateAnalyticsReportJobRequest;
import com.eyeblaster.api.message.InitiateAnalyticsReportJobResponse;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IAnalyticsDataService extends Remote {

    InitiateAnalyticsReportJobResponse initiateReportJob(InitiateAnalyticsReportJobRequest request) throws RemoteException;

    GetAnalyticsReportJobStatusResponse getReportJobStatus(GetAnalyticsReportJobStatusRequest request) throws RemoteException;

    GetAnalyticsReportAsURLResponse getReportAsURL(GetAnalyticsReportAsURLRequest request) throws RemoteException;
}
