/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api;

import javax.xml.rpc.ServiceException;

public class AdServiceLocator {

    public IAdService getAdService_Binding() throws ServiceException {
        return new AdService_BindingStub();
    }
}
