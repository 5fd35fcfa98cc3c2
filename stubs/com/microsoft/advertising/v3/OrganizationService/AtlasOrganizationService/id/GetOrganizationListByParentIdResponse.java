/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.id;

import com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.ml.OrganizationSummary;
import com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.ml.PagingInfo;

public class GetOrganizationListByParentIdResponse {

    private OrganizationSummary[] organizations;

    public OrganizationSummary[] getOrganizations() {
        return organizations;
    }

    private PagingInfo pagingInfo;

    public PagingInfo getPagingInfo() {
        return pagingInfo;
    }
}
