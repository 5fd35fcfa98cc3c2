/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api.message;

public class GetConversionTagsRequest {

    public GetConversionTagsRequest(ListPaging paging, int accountID) {
        this.paging = paging;
        this.accountID = accountID;
    }

    private ListPaging paging;

    private int accountID;
}
