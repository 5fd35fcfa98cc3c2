/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.ReportingService.AtlasReportingService.id;

import java.rmi.RemoteException;
import org.apache.axis.client.Stub;

public class BasicHttpBinding_IReportExecutionServiceStub extends Stub implements IReportExecutionService {

    @Override
    public ReportSubmissionResponse submitReport(ReportSubmission submission) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }

    @Override
    public PollReportResponse pollReport(PollReportRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }
}
