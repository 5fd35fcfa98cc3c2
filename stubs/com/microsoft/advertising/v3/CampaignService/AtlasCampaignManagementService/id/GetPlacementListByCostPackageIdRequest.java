/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.CampaignService.AtlasCampaignManagementService.id;

public class GetPlacementListByCostPackageIdRequest {

    private String costPackageId;

    public void setCostPackageId(String costPackageId) {
        this.costPackageId = costPackageId;
    }
}
