/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api.message;

import com.eyeblaster.api.V1.DataContracts.CampaignInfo;

public class GetCampaignsResponse {

    private CampaignInfo[] campaigns;

    public CampaignInfo[] getCampaigns() {
        return campaigns;
    }
}
