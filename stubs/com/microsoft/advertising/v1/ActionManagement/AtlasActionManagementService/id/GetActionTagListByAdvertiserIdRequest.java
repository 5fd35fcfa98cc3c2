/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v1.ActionManagement.AtlasActionManagementService.id;

public class GetActionTagListByAdvertiserIdRequest {

    public GetActionTagListByAdvertiserIdRequest(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    private String advertiserId;

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }
}
