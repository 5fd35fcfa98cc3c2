/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.ml;

public class RequestedOrganizationType {

    public static final RequestedOrganizationType Branch = new RequestedOrganizationType("Branch");
    public static final RequestedOrganizationType Client = new RequestedOrganizationType("Client");
    public static final RequestedOrganizationType Advertiser = new RequestedOrganizationType("Advertiser");

    private final String value;

    protected RequestedOrganizationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
