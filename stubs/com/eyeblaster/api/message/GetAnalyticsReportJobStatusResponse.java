/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api.message;

import com.eyeblaster.api.V2.DataContracts.JobStatus;

public class GetAnalyticsReportJobStatusResponse {

    private JobStatus status;

    public JobStatus getStatus() {
        return status;
    }
}
