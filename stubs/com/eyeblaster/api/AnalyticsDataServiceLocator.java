/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api;

import javax.xml.rpc.ServiceException;

public class AnalyticsDataServiceLocator {

    public IAnalyticsDataService getAnalyticsDataService_Binding() throws ServiceException {
        return new AnalyticsDataService_BindingStub();
    }
}
