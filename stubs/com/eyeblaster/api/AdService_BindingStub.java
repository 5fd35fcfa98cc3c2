/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api;

import java.rmi.RemoteException;
import org.apache.axis.client.Stub;

public class AdService_BindingStub extends Stub implements IAdService {
}
