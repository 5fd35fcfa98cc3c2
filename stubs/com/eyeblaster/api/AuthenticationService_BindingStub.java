/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api;

import java.rmi.RemoteException;
import org.apache.axis.client.Stub;

public class AuthenticationService_BindingStub extends Stub implements IAuthenticationService {

    @Override
    public String clientLogin(String username, String password, String applicationKey) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }

    @Override
    public String clientImpersonation(String authToken, String sourceUsername, String destinationUsername) throws RemoteException {
        throw new RemoteException("stand-in: no ad service is called");
    }
}
