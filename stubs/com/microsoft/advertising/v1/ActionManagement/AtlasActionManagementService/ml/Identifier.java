/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v1.ActionManagement.AtlasActionManagementService.ml;

public class Identifier {

    private int id;

    public int getId() {
        return id;
    }

    private String name;

    public String getName() {
        return name;
    }
}
