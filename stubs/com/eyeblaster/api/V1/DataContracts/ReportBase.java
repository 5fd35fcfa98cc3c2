/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api.V1.DataContracts;

import java.util.Calendar;

public abstract class ReportBase {

    private Calendar reportStartDate;

    public void setReportStartDate(Calendar reportStartDate) {
        this.reportStartDate = reportStartDate;
    }

    private Calendar reporEndtDate;

    public void setReporEndtDate(Calendar reporEndtDate) {
        this.reporEndtDate = reporEndtDate;
    }
}
