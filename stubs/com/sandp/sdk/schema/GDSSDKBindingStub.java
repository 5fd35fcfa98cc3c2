/*
 * Stand-in for the S&P market-data SDK SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.sandp.sdk.schema;

import java.rmi.RemoteException;
import org.apache.axis.client.Stub;

public class GDSSDKBindingStub extends Stub implements GDSSDK {

    @Override
    public SDKScreenerServiceResponse SDKScreenerService(SDKScreenerServiceRequest request) throws RemoteException {
        throw new RemoteException("stand-in: no market-data service is called");
    }
}
