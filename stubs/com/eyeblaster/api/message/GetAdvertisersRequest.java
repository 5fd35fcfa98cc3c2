/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api.message;

public class GetAdvertisersRequest {

    public GetAdvertisersRequest(ListPaging paging) {
        this.paging = paging;
    }

    private ListPaging paging;
}
