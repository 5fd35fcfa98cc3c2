/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IAuthenticationService extends Remote {

    String clientLogin(String username, String password, String applicationKey) throws RemoteException;

    String clientImpersonation(String authToken, String sourceUsername, String destinationUsername) throws RemoteException;
}
