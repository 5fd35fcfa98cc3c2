/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.ReportingService.AtlasReportingService.id;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IReportExecutionService extends Remote {

    ReportSubmissionResponse submitReport(ReportSubmission submission) throws RemoteException;

    PollReportResponse pollReport(PollReportRequest request) throws RemoteException;
}
