/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v1.ActionManagement.AtlasActionManagementService.id;

public class GetActionTagListByAdvertiserIdRequest {

    public GetActionTagListByAdvertiserIdRequest(int advertiserId) {
        this.advertiserId = advertiserId;
    }

    private int advertiserId;

    public void setAdvertiserId(int advertiserId) {
        this.advertiserId = advertiserId;
    }
}
