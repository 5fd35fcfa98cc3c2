/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v2.Shared.AtlasShared;

public class UserCredentials {

    private String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String password;

    public void setPassword(String password) {
        this.password = password;
    }
}
