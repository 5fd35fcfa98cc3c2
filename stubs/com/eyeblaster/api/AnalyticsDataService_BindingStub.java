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
import java.rmi.RemoteException;
import org.apache.axis.client.Stub;

public class AnalyticsDataService_BindingStub extends Stub implements IAnalyticsDataService {

    @Override
    public InitiateAnalyticsReportJobResponse initiateReportJob(InitiateAnalyticsReportJobRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }

    @Override
    public GetAnalyticsReportJobStatusResponse getReportJobStatus(GetAnalyticsReportJobStatusRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }

    @Override
    public GetAnalyticsReportAsURLResponse getReportAsURL(GetAnalyticsReportAsURLRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }
}
