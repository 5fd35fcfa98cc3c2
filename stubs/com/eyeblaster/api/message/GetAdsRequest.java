/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api.message;

import com.eyeblaster.api.V1.DataContracts.AdsServiceFilter;

public class GetAdsRequest {

    public GetAdsRequest(ListPaging paging, AdsServiceFilter[] filters, boolean showExtendedInfo) {
        this.paging = paging;
        this.filters = filters;
        this.showExtendedInfo = showExtendedInfo;
    }

    private ListPaging paging;

    private AdsServiceFilter[] filters;

    private boolean showExtendedInfo;
}
