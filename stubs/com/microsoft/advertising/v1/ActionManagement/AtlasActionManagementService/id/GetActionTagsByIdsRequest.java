/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v1.ActionManagement.AtlasActionManagementService.id;

public class GetActionTagsByIdsRequest {

    public GetActionTagsByIdsRequest(String advertiserId, int[] actionTagIds) {
        this.advertiserId = advertiserId;
        this.actionTagIds = actionTagIds;
    }

    private String advertiserId;

    private int[] actionTagIds;
}
