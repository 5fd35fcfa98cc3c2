/*
 * Stand-in for the DFA Reporting API client (not served by the registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.google.api.services.dfareporting.model;

public class UserProfile {

    private String accountName;

    public String getAccountName() {
        return accountName;
    }

    private Long profileId;

    public Long getProfileId() {
        return profileId;
    }

    private String userName;

    public String getUserName() {
        return userName;
    }
}
