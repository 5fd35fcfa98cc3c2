/*
 * Stand-in for the S&P market-data SDK SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.sandp.sdk.schema;

import javax.xml.rpc.ServiceException;

public class GDSSDKServiceLocator {

    public GDSSDK getGDSSDKPort() throws ServiceException {
        return new GDSSDKBindingStub();
    }
}
