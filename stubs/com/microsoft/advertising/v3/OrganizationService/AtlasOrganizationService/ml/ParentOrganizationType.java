/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.ml;

public class ParentOrganizationType {

    public static final ParentOrganizationType Agency = new ParentOrganizationType("Agency");
    public static final ParentOrganizationType Branch = new ParentOrganizationType("Branch");
    public static final ParentOrganizationType Client = new ParentOrganizationType("Client");

    private final String value;

    protected ParentOrganizationType(String value) {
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
